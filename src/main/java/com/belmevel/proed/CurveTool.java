/*
 * Offers curve presets as five groups of 18 options, with thumbnails filtered by each preset's
 * curve and saturation. The chosen preset is pushed into the editor. A static table holds presets
 * in display order. indexOf maps a 1-based group and option to a table position, and
 * currentPosition, currentRow and currentCol map the committed curve id back to that grid.
 * Selecting an item starts a draft from the committed state, and each option change writes into
 * the draft. Apply makes the draft committed and records an event, while cancel puts the committed
 * state back into the editor.
 */
package com.belmevel.proed;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class CurveTool extends FuiWidget {

    /**
     * Presets are in display order: the list position drives the grid, while the first constructor
     * argument is the curve id matched by currentPosition. Five groups of 18 read positions 0..89,
     * matching the 90 entries added below.
     */
    static final List<CurvePreset> presets = new ArrayList<CurvePreset>(90);

    static {
        // Position 0 is what currentPosition returns when no preset's curve id matches the
        // committed one, so it is also the default row 1, column 1.
        presets.add(new CurvePreset(0, "Original", 0));
        presets.add(new CurvePreset(174, "Bailey", 1));
        presets.add(new CurvePreset(198, "Plano", 1));
        presets.add(new CurvePreset(225, "Osaka", 2));
        presets.add(new CurvePreset(592, "Chevy", 0));
        presets.add(new CurvePreset(477, "Aiken", 3));
        presets.add(new CurvePreset(524, "Avon", 0));
        presets.add(new CurvePreset(518, "Brook", 0));
        presets.add(new CurvePreset(994, "Brent", 0));
        presets.add(new CurvePreset(984, "Buckley", 2));
        presets.add(new CurvePreset(778, "Brandon", 2));
        presets.add(new CurvePreset(273, "Harmony", 0));
        presets.add(new CurvePreset(175, "Bologna", 0));
        presets.add(new CurvePreset(733, "Misty", 0));
        presets.add(new CurvePreset(372, "Alcott", 0));
        presets.add(new CurvePreset(955, "Rome", 0));
        presets.add(new CurvePreset(614, "Houston", 3));
        presets.add(new CurvePreset(789, "Seattle", 1));
        presets.add(new CurvePreset(932, "Alvina", 1));
        presets.add(new CurvePreset(982, "Munich", 0));
        presets.add(new CurvePreset(899, "Dallas", 0));
        presets.add(new CurvePreset(615, "Seoul", 3));
        presets.add(new CurvePreset(3, "Jakarta", 0));
        presets.add(new CurvePreset(764, "Blake", 0));
        presets.add(new CurvePreset(177, "Nice", 2));
        presets.add(new CurvePreset(714, "Prague", 0));
        presets.add(new CurvePreset(192, "Dubai", 3));
        presets.add(new CurvePreset(388, "Holly", 0));
        presets.add(new CurvePreset(889, "Godiva", 2));
        presets.add(new CurvePreset(166, "Wichita", 1));
        presets.add(new CurvePreset(997, "Venice", 0));
        presets.add(new CurvePreset(935, "Atlanta", 0));
        presets.add(new CurvePreset(660, "Fresno", 0));
        presets.add(new CurvePreset(170, "Fiona", 3));
        presets.add(new CurvePreset(390, "Buster", 0));
        presets.add(new CurvePreset(295, "Burt", 1));
        presets.add(new CurvePreset(779, "Mirth", 0));
        presets.add(new CurvePreset(971, "Berlin", 0));
        presets.add(new CurvePreset(443, "Cordoba", 3));
        presets.add(new CurvePreset(279, "Love", 0));
        presets.add(new CurvePreset(14, "Barclay", 2));
        presets.add(new CurvePreset(303, "Seville", 0));
        presets.add(new CurvePreset(370, "Naples", 1));
        presets.add(new CurvePreset(78, "Arlo", 1));
        presets.add(new CurvePreset(839, "Cairo", 2));
        presets.add(new CurvePreset(317, "Booker", 0));
        presets.add(new CurvePreset(708, "Manila", 3));
        presets.add(new CurvePreset(983, "Radella", 2));
        presets.add(new CurvePreset(661, "Toronto", 1));
        presets.add(new CurvePreset(400, "Blaine", 1));
        presets.add(new CurvePreset(998, "Hedwig", 0));
        presets.add(new CurvePreset(830, "Palermo", 0));
        presets.add(new CurvePreset(865, "Madrid", 0));
        presets.add(new CurvePreset(95, "Tijuana", 3));
        presets.add(new CurvePreset(282, "Chicago", 2));
        presets.add(new CurvePreset(302, "Bangkok", 0));
        presets.add(new CurvePreset(985, "Zurich", 1));
        presets.add(new CurvePreset(471, "Alvin", 3));
        presets.add(new CurvePreset(34, "Hamburg", 0));
        presets.add(new CurvePreset(75, "Yerevan", 0));
        presets.add(new CurvePreset(862, "Ankara", 2));
        presets.add(new CurvePreset(89, "Hialeah", 0));
        presets.add(new CurvePreset(455, "Newton", 0));
        presets.add(new CurvePreset(122, "Turin", 2));
        presets.add(new CurvePreset(478, "Athens", 2));
        presets.add(new CurvePreset(148, "Audrey", 0));
        presets.add(new CurvePreset(311, "Lisbon", 0));
        presets.add(new CurvePreset(713, "Sofia", 1));
        presets.add(new CurvePreset(996, "Aida", 0));
        presets.add(new CurvePreset(444, "Salerno", 3));
        presets.add(new CurvePreset(340, "Cady", 0));
        presets.add(new CurvePreset(30, "Denver", 0));
        presets.add(new CurvePreset(7, "Perth", 3));
        presets.add(new CurvePreset(432, "Mumbai", 0));
        presets.add(new CurvePreset(959, "Fern", 0));
        presets.add(new CurvePreset(404, "Blossom", 2));
        presets.add(new CurvePreset(704, "London", 1));
        presets.add(new CurvePreset(866, "Alden", 0));
        presets.add(new CurvePreset(15, "Leslie", 0));
        presets.add(new CurvePreset(765, "Dublin", 1));
        presets.add(new CurvePreset(109, "Arantxa", 0));
        presets.add(new CurvePreset(271, "Moscow", 0));
        presets.add(new CurvePreset(543, "Cameron", 1));
        presets.add(new CurvePreset(74, "Izmir", 1));
        presets.add(new CurvePreset(709, "Omaha", 0));
        presets.add(new CurvePreset(848, "Austin", 3));
        presets.add(new CurvePreset(938, "Madison", 0));
        presets.add(new CurvePreset(608, "La Paz", 2));
        presets.add(new CurvePreset(433, "Ashley", 0));
        presets.add(new CurvePreset(988, "Calhoun", 0));
    }

    /**
     * State last applied. Cancel restores it in the editor, and currentPosition reads its curve id
     * to find the selected cell.
     */
    CurveState committed = new CurveState(this);
    /**
     * Must be created by onItemSelected before onOptionChanged writes to it.
     */
    CurveState draft = null;

    /**
     * Edge length in pixels of the square option thumbnails, rounded from the fui_thumb_dim
     * dimension.
     */
    int thumbSize;

    CurveTool(MenuController controller) {
        super(controller);

        Resources r = activity.getResources();
        float dimen = r.getDimension(R.dimen.fui_thumb_dim);
        thumbSize = Math.round(dimen);
    }

    @Override
    void clearCaches() {
        editor.refreshThumb();
        host.session.onZoomUpdate(false);

        super.clearCaches();
    }

    @Override
    void onOptionChanged(int g, int o) {
        // Maps the 1-based group and option to a preset, e.g. group 2, option 3 gives 18 + 2 = 20,
        // the "Dallas" entry.
        CurvePreset preset = presets.get(indexOf(g, o));
        draft.curveIndex = preset.curveIndex;
        draft.saturation = preset.saturation;

        // The first change pushes a "curve" entry and keeps its stack level. While that level is
        // non-negative, later changes replace the entry through set instead of stacking more.
        if(stackLevel < 0)
            stackLevel = editor.push("curve", draft);
        else
            editor.set(draft);
    }

    @Override
    Bitmap optionBitmap(int g, int o) {
        // Each call allocates a new thumbSize-square ARGB_8888 bitmap, which the editor fills with
        // the preset's filtered thumbnail before it is returned.
        Bitmap result = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        CurvePreset preset = presets.get(indexOf(g, o));
        editor.filterThumb(result, preset.curveIndex, preset.saturation);
        return result;
    }

    // Presets are laid out in rows of 18, both row and column are 1-based
    int indexOf(int g, int o) {
        // Examples: group 1, option 1 gives 0, and group 5, option 18 gives 4 * 18 + 17 = 89, the
        // last preset.
        return ((g - 1) * 18) + (o - 1);
    }

    @Override
    int indexFor(int g) {
        // Only the row holding the committed preset reports a selected column; every other row
        // reports 0.
        return currentRow() == g ? currentCol() : 0;
    }

    List buildGroup(int rowIndex) {
        List result = new ArrayList();
        // Builds one row's 18 choices labelled with preset names. Each choice id is its 1-based
        // column o, which comes back as the option in onOptionChanged and optionBitmap.
        for(int o = 1; o <= 18; o++) {
            CurvePreset preset = presets.get(indexOf(rowIndex, o));
            result.add(new AspectChoice(this, o, 0, preset.label));
        }
        return result;
    }

    @Override
    void init() {
        int[] icons = {R.drawable.curves1, R.drawable.curves2, R.drawable.curves3, R.drawable.curves4, R.drawable.curves5};
        // Five groups of 18 cover all 90 presets. Each group gets a numbered title and the icon at
        // icons[i - 1].
        for(int i = 1; i <= 5; i++)
            items.add(new OptionItem(this, i, 2, icons[i - 1], activity.getString(R.string.fui_title_curve_set, i), buildGroup(i)));
    }

    @Override
    int hintRes() {
        return R.string.fui_title_curve;
    }

    @Override
    void onReset() {
        committed = new CurveState(this);
    }

    @Override
    void onItemSelected() {
        draft = new CurveState(this, committed);
    }

    @Override
    void onApply() {
        // The draft object itself becomes committed, and the next onItemSelected builds a fresh
        // draft from it.
        committed = draft;
        // The event value is the curve id, not the list position.
        activity.trackEvent("curve", Integer.toString(committed.curveIndex));

    }

    @Override
    void onCancel() {
        // Puts the committed state back into the editor, replacing whatever draft was previewed.
        editor.set(committed);
    }

    int currentRow() {
        // Inverts indexOf, e.g. position 20 gives row 20 / 18 + 1 = 2 and column 20 % 18 + 1 = 3.
        return (currentPosition() / 18) + 1;
    }

    int currentCol() {
        return (currentPosition() % 18) + 1;
    }

    // The committed preset's place in the list; its curve id is unrelated to that place
    int currentPosition() {
        // A linear scan returns the first preset with a matching curve id, so a repeated id would
        // always resolve to its earliest position.
        for(int i = 0; i < presets.size(); i++)
            if(presets.get(i).curveIndex == committed.curveIndex)
                return i;
        return 0;
    }
}

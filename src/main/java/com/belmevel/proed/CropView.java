/*
 * Shows a crop box over a centered image area: it masks the outside, draws the four edges and a
 * circle at each corner, and lets touch move the box or drag its edges and corners. On each draw
 * where the view's aspect has changed, the view recomputes cropScale, hands it to the editor and
 * to renderControl, and rebuilds imgRect. Across that rebuild, the box survives as fractions of
 * the old image area. A touch-down picks dragMode and snapshots the box and the touch point. Each
 * move then rebuilds the box from that snapshot. setRenderControl must run before draw or
 * setCropVisible, which call renderControl, and nothing is drawn until setImgAspect gives a
 * positive ratio.
 */
package com.belmevel.proed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmevel.lib.Edit;

public class CropView extends View {
    Edit editor;
    /**
     * Fraction of the view's longer side that the image area may use; updateCropScale sets it and
     * draw scales imgRect by it.
     */
    float cropScale = 1.0f;
    Paint paint = new Paint();   //画笔
    RectF imgRect = new RectF();  //原图满缩放裁剪后的画布显示区域
    RectF cropRect = new RectF();   //画布上面的裁剪框
    /**
     * Holds the box as fractions of imgRect while imgRect is rebuilt after a size change.
     */
    RectF normalizedCrop = new RectF();
    /**
     * Reused each draw to reset the clip to the whole view.
     */
    RectF clipRect = new RectF();
    /**
     * Four segments of two points each, filled by rectToLines for a single drawLines call.
     */
    float[] linePoints = new float[16];
    RectF[] handleRects = new RectF[4]; //裁剪边框拖动区域
    PointF touchPoint = new PointF(0, 0);
    RectF dragStartRect = new RectF();   //拖动开始时的裁剪框
    float minSize;
    float strokeWidth;
    float tolerance;
    /**
     * Bits 1, 2, 4 and 8 are the left, right, top and bottom edges, so corners combine them (5
     * top-left, 9 bottom-left, 6 top-right, 10 bottom-right); 0x10 moves the whole box.
     */
    int dragMode; //拖放模式(四角拖动比例拖动，还是四边拖动)：0 无拖动操作

    float imgAspect;
    float cropAspect;
    int lineColor;
    int maskColor;
    /**
     * Aspect of the last drawn canvas; 0 forces the next draw to treat the view as changed.
     */
    float viewAspect;
    ZoomListener renderControl;  //画布大小回调

    public CropView(Context context) {
        this(context, null);
        initView(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        for (int i = 0; i < handleRects.length; ++i) {
            handleRects[i] = new RectF();
        }

        editor = Edit.get(null);

        //裁剪框与视图边缘的最小距离
        minSize = context.getResources().getDimension(R.dimen.fui_default_dim);
        //边框的拖动矩形敏感区域
        tolerance = context.getResources().getDimension(R.dimen.crop_tolerance);
        //裁剪框线条粗细
        strokeWidth = context.getResources().getDimension(R.dimen.crop_stroke);
        lineColor = ContextCompat.getColor(context, R.color.crop_line);
        maskColor = ContextCompat.getColor(context, R.color.crop_mask);

        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * The local cropRect shadows the field; both rectangles here are scratch copies of the whole
     * view. The image is fitted into the view, and the margin beyond it on the longer axis is
     * measured. When that margin is below minSize, the shortfall is added to the tolerance inset.
     * Example: view 1000x600, imgAspect 2, tolerance 20, minSize 48 gives a margin of 0, so t = 68
     * and cropScale = (1000 - 136)/1000 = 0.864.
     */
    private void updateCropScale(float viewW, float viewH) {
        RectF cropRect = new RectF(0, 0, viewW, viewH);
        RectF canvasRect = new RectF(cropRect);
        fitToAspect(canvasRect, imgAspect);

        float t = tolerance;
        if (viewW >= viewH) {
            float slack = cropRect.right - canvasRect.right;
            if (slack < minSize) t += minSize - slack;
        } else {
            float slack = cropRect.bottom - canvasRect.bottom;
            if (slack < minSize) t += minSize - slack;
        }

        float maxDim = Math.max(viewW, viewH);
        cropScale = (maxDim - t * 2) / maxDim;
        editor.setView(Edit.VIEW_STYLE_CROP, cropScale);
        renderControl.onZoomUpdate(false);
    }

    /**
     * dx and dy are measured from the touch-down point, so the box is rebuilt from dragStartRect
     * each move and never accumulates error. Edges stay at least twice the tolerance apart.
     */
    void dragCropEdge(float dx, float dy) {
        float minDim = tolerance * 2;

        // Whole-box move: after the offset, the box is pushed back by the overshoot on each axis
        // so it lies inside imgRect again.
        if ((dragMode & 0x10) != 0) {
            cropRect.set(dragStartRect);
            cropRect.offset(dx, dy);

            if (!imgRect.contains(cropRect)) {
                float dxFix = 0;
                if (cropRect.left < imgRect.left) dxFix = imgRect.left - cropRect.left;
                else if (cropRect.right > imgRect.right) dxFix = imgRect.right - cropRect.right;

                float dyFix = 0;
                if (cropRect.top < imgRect.top) dyFix = imgRect.top - cropRect.top;
                else if (cropRect.bottom > imgRect.bottom) dyFix = imgRect.bottom - cropRect.bottom;

                cropRect.offset(dxFix, dyFix);
            }
        } else if (cropAspect == 0) {
            if ((dragMode & 1) != 0) cropRect.left = FileUtil.clamp(dragStartRect.left + dx, imgRect.left, dragStartRect.right - minDim);
            else if ((dragMode & 2) != 0) cropRect.right = FileUtil.clamp(dragStartRect.right + dx, dragStartRect.left + minDim, imgRect.right);

            if ((dragMode & 4) != 0) cropRect.top = FileUtil.clamp(dragStartRect.top + dy, imgRect.top, dragStartRect.bottom - minDim);
            else if ((dragMode & 8) != 0) cropRect.bottom = FileUtil.clamp(dragStartRect.bottom + dy, dragStartRect.top + minDim, imgRect.bottom);
        } else {
            // A fixed ratio lets only dx drive the size, and height follows as width/cropAspect.
            // Example with aspect 2 and mode 5, dx = 40: left +40, width -40, height -20 and top
            // +20, so the bottom-right corner stays put. Other mode values leave the box at its
            // start size.
            float newLeft = dragStartRect.left;
            float newTop = dragStartRect.top;
            float newWidth = dragStartRect.width();
            float newHeight = dragStartRect.height();

            if (dragMode == 5) {
                newLeft += dx;
                newTop += dx/cropAspect;
                newWidth -= dx;
                newHeight = newWidth/cropAspect;
            } else if (dragMode == 9) {
                newLeft += dx;
                newWidth -= dx;
                newHeight = newWidth/cropAspect;
            } else if (dragMode == 6) {
                newWidth += dx;
                newTop -= dx/cropAspect;
                newHeight = newWidth/cropAspect;
            } else if (dragMode == 10) {
                newWidth += dx;
                newHeight = newWidth/cropAspect;
            }

            cropRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);

            // Each overshoot shrinks the box and recomputes the other side from the ratio. When
            // the top or left edge is the one being dragged, that edge is shifted too, so the
            // anchored corner does not move.
            if (!imgRect.contains(cropRect)) {
                if (newLeft < imgRect.left) {
                    float delta = imgRect.left - newLeft;
                    newLeft += delta;
                    newWidth -= delta;
                    newHeight = newWidth/cropAspect;
                    if ((dragMode & 4) != 0) newTop += delta/cropAspect;
                }

                if (newTop < imgRect.top) {
                    float delta = imgRect.top - newTop;
                    newTop += delta;
                    newHeight -= delta;
                    newWidth = newHeight*cropAspect;
                    if ((dragMode & 1) != 0) newLeft += delta*cropAspect;
                }

                if (newLeft + newWidth > imgRect.right) {
                    float delta = newLeft + newWidth - imgRect.right;
                    newWidth -= delta;
                    newHeight = newWidth/cropAspect;
                    if ((dragMode & 4) != 0) newTop += delta/cropAspect;
                }

                if (newTop + newHeight > imgRect.bottom) {
                    float delta = newTop + newHeight - imgRect.bottom;
                    newHeight -= delta;
                    newWidth = newHeight*cropAspect;
                    if ((dragMode & 1) != 0) newLeft += delta*cropAspect;
                }
            }

            // Grows the box back so that its shorter side equals minDim. Dragged left or top edges
            // move outward by the growth, which keeps the opposite edges fixed.
            if (newWidth < minDim || newHeight < minDim) {
                float fixedWidth = Math.max(minDim, minDim*cropAspect);
                float fixedHeight = fixedWidth/cropAspect;
                if ((dragMode & 1) != 0) newLeft -= fixedWidth - newWidth;
                if ((dragMode & 4) != 0) newTop -= fixedHeight - newHeight;
                newWidth = fixedWidth;
                newHeight = fixedHeight;
            }

            cropRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
        }

        invalidate();
    }

    /**
     * Writes the box as fractions of imgRect (0..1 when inside). Example: imgRect x 100..500 and
     * crop left 200 give left 0.25. dst stays empty when either rectangle is empty.
     */
    void writeNormalizedCrop(RectF dst) {
        RectF crop = cropRect;
        dst.setEmpty();
        if (!crop.isEmpty() && !imgRect.isEmpty()) {
            dst.left = (crop.left - imgRect.left)/imgRect.width();
            dst.right = dst.left + crop.width()/imgRect.width();
            dst.top = (crop.top - imgRect.top)/imgRect.height();
            dst.bottom = dst.top + crop.height()/imgRect.height();
        }
    }

    /**
     * Replaces rect with the largest centered rect of the given width/height ratio. The derived
     * side is padded by 0.5 before centering. Example: 1000x600 at aspect 1 becomes 600.5 wide
     * with left offset 199.75. A zero height divides by zero.
     */
    void fitToAspect(RectF rect, float aspect) {
        float left = rect.left;
        float top = rect.top;
        float width = rect.width();
        float height = rect.height();

        if (aspect >= width/height) {
            height = width/aspect;
            height += 0.5f;//to round
        } else {
            width = height*aspect;
            width += 0.5f;
        }

        left += (rect.width() - width)/2;
        top += (rect.height() - height)/2;
        rect.set(left, top, left + width, top + height);
    }

    /**
     * Order is top, right, bottom, left, each as x1, y1, x2, y2, matching the drawLines format.
     */
    void rectToLines(RectF rect, float[] result) {
        result[0] = rect.left;
        result[1] = rect.top;
        result[2] = rect.right;
        result[3] = rect.top;

        result[4] = rect.right;
        result[5] = rect.top;
        result[6] = rect.right;
        result[7] = rect.bottom;

        result[8] = rect.right;
        result[9] = rect.bottom;
        result[10] = rect.left;
        result[11] = rect.bottom;

        result[12] = rect.left;
        result[13] = rect.bottom;
        result[14] = rect.left;
        result[15] = rect.top;
    }

    /**
     * Each handle becomes a square of side tolerance centered on a corner, ordered top-left,
     * bottom-left, top-right, bottom-right.
     */
    void positionHandles(RectF clip, RectF[] result) {
        result[0].set(clip.left, clip.top, clip.left, clip.top);
        result[1].set(clip.left, clip.bottom, clip.left, clip.bottom);
        result[2].set(clip.right, clip.top, clip.right, clip.top);
        result[3].set(clip.right, clip.bottom, clip.right, clip.bottom);

        for (int i = 0; i < 4; ++i) {
            result[i].inset(-tolerance/2, -tolerance/2);
        }
    }

    /**
     * Zeroing viewAspect makes the next draw recompute cropScale and resend the crop view style.
     * Hiding returns the editor to the normal view style.
     */
    void setCropVisible(boolean visible) {
        if (visible) {
            viewAspect = 0;
            bringToFront();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            editor.setView(Edit.VIEW_STYLE_NORMAL, 0);
        }
        renderControl.onZoomUpdate(false);
    }

    /**
     * Inverse of writeNormalizedCrop; an empty input leaves the box covering the whole image area.
     * The parameter shadows the field of the same name.
     */
    void setCropFromNormalized(RectF normalizedCrop) {
        RectF crop = cropRect;
        crop.set(imgRect);

        if (!normalizedCrop.isEmpty()) {
            crop.left = imgRect.left + normalizedCrop.left*imgRect.width();
            crop.right = crop.left + normalizedCrop.width()*imgRect.width();
            crop.top = imgRect.top + normalizedCrop.top*imgRect.height();
            crop.bottom = crop.top + normalizedCrop.height()*imgRect.height();
        }
    }

    /**
     * Strictly within tolerance on either side of the edge.
     */
    boolean isNearEdge(float pos, float edge) {
        return Math.abs(pos - edge) < tolerance;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!(imgAspect <= 0)) {//图片比例大于0
            float viewW = canvas.getWidth();//画布宽度
            float viewH = canvas.getHeight();
            if (viewH <= 0) return;

            // The first draw always counts as a change because viewAspect starts at 0.
            boolean viewChanged = viewAspect != viewW/viewH;

            if (viewChanged) {
                updateCropScale(viewW, viewH);
            }

            if (imgRect.isEmpty() || viewChanged) {
                // The fractions must be read before imgRect is replaced, or they would be taken
                // from the new area.
                if (viewChanged) writeNormalizedCrop(normalizedCrop);

                float imgW = viewW*cropScale;
                float imgH = viewH*cropScale;
                float left = 0.5f*(viewW - imgW);
                float top = 0.5f*(viewH - imgH);
                imgRect.set(left, top, left + imgW, top + imgH);//四周留白
                fitToAspect(imgRect, imgAspect);//画布满缩放裁剪后的显示区域

                if (viewChanged) setCropFromNormalized(normalizedCrop);
            }

            // An empty box, after setCropAspect, setImgAspect or an empty restore, is reset to the
            // whole image area and then, when a ratio is set, to the largest centered box of that
            // ratio.
            if (cropRect.isEmpty()) {
                cropRect.set(imgRect);//cropRect一开始没有设置过显示区域，就让画布显示区域和原图内容显示区域一样
                if (cropAspect != 0) {
                    fitToAspect(cropRect, cropAspect);
                }
            }

            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);//裁剪框外绘制遮罩
            canvas.drawColor(maskColor);

            clipRect.set(0, 0, viewW, viewH);
            // REPLACE drops the difference clip so the lines and handles can also be drawn over
            // the mask.
            canvas.clipRect(clipRect, Region.Op.REPLACE);

            rectToLines(cropRect, linePoints);//四边直线

            canvas.drawLines(linePoints, paint);//画直线

            positionHandles(cropRect, handleRects);//拖动区域

            for (int i = 0; i < handleRects.length; i++) {
                canvas.drawOval(handleRects[i], paint);//在拖动区域画一个圆
            }

            // Stored last, so a change seen at the top of this draw is handled only once.
            viewAspect = viewW/viewH;
        }
    }

    public RectF getNormalizedCrop() {
        RectF normalizedCrop = new RectF();
        writeNormalizedCrop(normalizedCrop);
        return normalizedCrop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While the box is empty the event is still consumed, because true is returned regardless.
        if (!cropRect.isEmpty()) {
            float dx, dy; //临时变量拖动移动数值
            float x = e.getX(); //触摸点
            float y = e.getY();
            dx = x - touchPoint.x; //拖动实时偏移
            dy = y - touchPoint.y;

            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                    dragMode = 0;
                    break;

                case MotionEvent.ACTION_DOWN: //按下 拖动区域
                    // Left is tested before right, and top before bottom, so a box narrower than
                    // two tolerances favors the left and top edges.
                    dragMode = 0;

                    //dragMode的 0 1 2 3 位记录四边拖动
                    if (isNearEdge(x, cropRect.left)) dragMode |= 1;//左边
                    else if (isNearEdge(x, cropRect.right)) dragMode |= 2;//右边

                    if (isNearEdge(y, cropRect.top)) dragMode |= 4;//上边
                    else if (isNearEdge(y, cropRect.bottom)) dragMode |= 8;//下边
                    // An edge is dragged only from a touch within tolerance of the box
                    if (x <= cropRect.left - tolerance || x >= cropRect.right + tolerance
                            || y <= cropRect.top - tolerance || y >= cropRect.bottom + tolerance) dragMode = 0;

                    //dragMode的 4 位记录方框拖动：没有靠近任何边且在框内时拖动整个框
                    if (dragMode == 0) {
                        // A touch that is away from every edge grabs the whole box only when it
                        // falls inside it; otherwise dragMode stays 0 and moves are ignored.
                        if (cropRect.contains(x, y)) dragMode |= 0x10;
                    }

                    touchPoint.set(x, y); //设置第一个触摸点坐标
                    dragStartRect.set(cropRect);//记录拖动开始时的裁剪框
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragMode != 0) {//当前处于拖动模式
                        dragCropEdge(dx, dy);
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * The value 100 copies the current imgAspect, so setImgAspect must come first. 0 gives a free
     * ratio.
     */
    public void setCropAspect(float cropAspect) {
        this.cropAspect = cropAspect;

        if (cropAspect == 100) {//原比例
            this.cropAspect = imgAspect;
        }

        cropRect.setEmpty();//set裁剪区域为空，触发本视图reset更新
        invalidate();
    }

    /**
     * Clearing both rectangles makes the next draw rebuild the image area and reset the box.
     */
    public void setImgAspect(float imgAspect) {
        this.imgAspect = imgAspect; //设置原图片比例
        imgRect.setEmpty();
        cropRect.setEmpty();
        invalidate();
    }

    void setRenderControl(ZoomListener renderControl) {
        this.renderControl = renderControl;
    }
}

/* Stand-in for libexifShared.so: reads an image's size from its JPEG or PNG header. */
#include <stdio.h>
#include <string.h>
#include "exif.h"

static int read_be(const unsigned char *p, int n)
{
    int value = 0;
    for (int i = 0; i < n; ++i)
        value = (value << 8) | p[i];
    return value;
}

static int jpeg_size(FILE *f, int *width, int *height)
{
    unsigned char seg[8];
    for (;;) {
        int c = fgetc(f);
        if (c == EOF)
            return -1;
        if (c != 0xFF)
            continue;
        while (c == 0xFF)
            c = fgetc(f);
        if (c == EOF || c == 0xD9 || c == 0xDA)
            return -1;
        if (c == 0xD8 || c == 0x01 || (c >= 0xD0 && c <= 0xD7))
            continue;
        if (fread(seg, 1, 2, f) != 2)
            return -1;
        int length = read_be(seg, 2);
        /* SOF0..SOF15 hold the frame size, except DHT (C4), JPG (C8) and DAC (CC) */
        if (c >= 0xC0 && c <= 0xCF && c != 0xC4 && c != 0xC8 && c != 0xCC) {
            if (fread(seg, 1, 5, f) != 5)
                return -1;
            *height = read_be(seg + 1, 2);
            *width = read_be(seg + 3, 2);
            return 0;
        }
        if (length < 2 || fseek(f, length - 2, SEEK_CUR) != 0)
            return -1;
    }
}

int exif_image_size(const char *path, int *width, int *height)
{
    static const unsigned char png_sig[8] = {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    unsigned char head[24];
    int result = -1;
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return -1;
    if (fread(head, 1, 2, f) == 2 && head[0] == 0xFF && head[1] == 0xD8) {
        result = jpeg_size(f, width, height);
    } else if (fread(head + 2, 1, 22, f) == 22 && memcmp(head, png_sig, 8) == 0
               && memcmp(head + 12, "IHDR", 4) == 0) {
        *width = read_be(head + 16, 4);
        *height = read_be(head + 20, 4);
        result = 0;
    }
    fclose(f);
    return result;
}

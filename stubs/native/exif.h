/* Stand-in for libexifShared.so: reads an image's size from its JPEG or PNG header. */
#ifndef EXIF_H
#define EXIF_H

/* Fills width and height; returns 0 on success, -1 when the file is no readable JPEG or PNG. */
int exif_image_size(const char *path, int *width, int *height);

#endif

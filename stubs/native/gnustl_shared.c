/* Stand-in for libgnustl_shared.so, the C++ runtime that the real engine ships with.
 * The stand-in engine is plain C, so this library only has to exist for Edit's static block. */
int gnustl_shared_stub(void)
{
    return 0;
}

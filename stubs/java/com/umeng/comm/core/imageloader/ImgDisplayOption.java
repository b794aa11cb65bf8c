// Working replacement (umeng community SDK): display options; the defaults are used.
package com.umeng.comm.core.imageloader;

public class ImgDisplayOption {
}

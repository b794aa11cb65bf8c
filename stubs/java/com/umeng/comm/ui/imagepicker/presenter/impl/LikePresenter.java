// Plain stand-in (umeng community SDK): only its type is used.
package com.umeng.comm.ui.imagepicker.presenter.impl;

public class LikePresenter {
}

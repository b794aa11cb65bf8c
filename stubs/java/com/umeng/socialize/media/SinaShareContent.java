// Plain stand-in (umeng social SDK): SinaShareContent share content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}

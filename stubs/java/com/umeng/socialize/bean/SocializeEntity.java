// Plain stand-in (umeng social SDK): the share entity (type only).
package com.umeng.socialize.bean;

public class SocializeEntity {
}

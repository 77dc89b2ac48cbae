// Stand-in for ShareSDK's QQ platform (a social sharing service): only its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}

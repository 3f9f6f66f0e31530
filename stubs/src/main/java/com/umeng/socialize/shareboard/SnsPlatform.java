// Stand-in for the Umeng share SDK, which no registry serves: one button of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
}

// Stand-in for the VP watch SDK: the kinds of message the watch shows.
package com.evmero.protocol.model.enums;

public enum ESocailMsg {
    PHONE, SMS, WECHAT, QQ, WHATS, INSTAGRAM, SKYPE, KAKAO_TALK, LINE, FACEBOOK, TWITTER, MESSENGER, TELEGRAM, SNAPCHAT, LINKIN, FLICKR, GMAIL, DINGDING, WXWORK, TIKTOK, OTHER
}

// Stand-in for the VP watch SDK: which message notifications the watch shows.
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

public class FunctionSocailMsgData {
    private EFunctionStatus phone;
    private EFunctionStatus msg;
    private EFunctionStatus wechat;
    private EFunctionStatus qq;
    private EFunctionStatus sina;
    private EFunctionStatus facebook;
    private EFunctionStatus twitter;
    private EFunctionStatus whats;
    private EFunctionStatus line;
    private EFunctionStatus instagram;
    private EFunctionStatus snapchat;
    private EFunctionStatus skype;
    private EFunctionStatus gmail;
    private EFunctionStatus dingding;
    private EFunctionStatus wxWork;
    private EFunctionStatus tikTok;
    private EFunctionStatus telegram;
    private EFunctionStatus messenger;
    private EFunctionStatus other;

    public EFunctionStatus getPhone() { return phone; }
    public void setPhone(EFunctionStatus phone) { this.phone = phone; }
    public EFunctionStatus getMsg() { return msg; }
    public void setMsg(EFunctionStatus msg) { this.msg = msg; }
    public EFunctionStatus getWechat() { return wechat; }
    public void setWechat(EFunctionStatus wechat) { this.wechat = wechat; }
    public EFunctionStatus getQq() { return qq; }
    public void setQq(EFunctionStatus qq) { this.qq = qq; }
    public EFunctionStatus getSina() { return sina; }
    public void setSina(EFunctionStatus sina) { this.sina = sina; }
    public EFunctionStatus getFacebook() { return facebook; }
    public void setFacebook(EFunctionStatus facebook) { this.facebook = facebook; }
    public EFunctionStatus getTwitter() { return twitter; }
    public void setTwitter(EFunctionStatus twitter) { this.twitter = twitter; }
    public EFunctionStatus getWhats() { return whats; }
    public void setWhats(EFunctionStatus whats) { this.whats = whats; }
    public EFunctionStatus getLine() { return line; }
    public void setLine(EFunctionStatus line) { this.line = line; }
    public EFunctionStatus getInstagram() { return instagram; }
    public void setInstagram(EFunctionStatus instagram) { this.instagram = instagram; }
    public EFunctionStatus getSnapchat() { return snapchat; }
    public void setSnapchat(EFunctionStatus snapchat) { this.snapchat = snapchat; }
    public EFunctionStatus getSkype() { return skype; }
    public void setSkype(EFunctionStatus skype) { this.skype = skype; }
    public EFunctionStatus getGmail() { return gmail; }
    public void setGmail(EFunctionStatus gmail) { this.gmail = gmail; }
    public EFunctionStatus getDingding() { return dingding; }
    public void setDingding(EFunctionStatus dingding) { this.dingding = dingding; }
    public EFunctionStatus getWxWork() { return wxWork; }
    public void setWxWork(EFunctionStatus wxWork) { this.wxWork = wxWork; }
    public EFunctionStatus getTikTok() { return tikTok; }
    public void setTikTok(EFunctionStatus tikTok) { this.tikTok = tikTok; }
    public EFunctionStatus getTelegram() { return telegram; }
    public void setTelegram(EFunctionStatus telegram) { this.telegram = telegram; }
    public EFunctionStatus getMessenger() { return messenger; }
    public void setMessenger(EFunctionStatus messenger) { this.messenger = messenger; }
    public EFunctionStatus getOther() { return other; }
    public void setOther(EFunctionStatus other) { this.other = other; }
}

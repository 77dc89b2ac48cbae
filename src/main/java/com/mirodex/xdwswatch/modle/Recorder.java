/*
 * Voice recording entry whose time, device, length, path, source, user and voice ids are all
 * strings; isFromMe defaults to true.
 */
package com.mirodex.xdwswatch.modle;

public class Recorder {

    public String CreateTime;
    public String DeviceId;
    public String Length;
    public String Path;
    public String Source;
    public String UserId;
    public String VoiceId;
    public String name;
    public boolean isFromMe = true;

    public Recorder() {
    }

}

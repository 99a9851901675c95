// Stand-in for LiveChat's in-app chat (com.livechatinc.inappchat), which no registry here serves.
// No chat service is reached: the window is a plain full-screen view naming the chat session's
// visitor. The session lasts, as the real one does through the web view's storage, until
// clearSession().
// ChatWindowConfiguration: licence, group and the visitor'"'"'s name and e-mail.
package com.livechatinc.inappchat;

import java.util.HashMap;

public class ChatWindowConfiguration {
    final String licenceNumber;
    final String groupId;
    final String visitorName;
    final String visitorEmail;
    final HashMap<String, String> customVariables;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName, String visitorEmail,
                                   HashMap<String, String> customVariables) {
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
        this.customVariables = customVariables;
    }
}

/*
 * Holds one chat message as public fields: content plus sender and recipient names and ids. The
 * three-argument constructor leaves both recipient fields null.
 */
package bratetix.model;

public class ChatMessage {
    public String mContent;
    public String mFromName;
    public String mToName;
    public String mFromId;
    public String mToId;

    public ChatMessage(String fromname, String fromid, String msg){
        this(fromname, fromid, null, null, msg);
    }
    
    public ChatMessage(String fromname, String fromid, String toname,
            String toid, String msg) {
        mFromName = fromname;
        mToName = toname;
        mFromId = fromid;
        mToId = toid;
        mContent = msg;
    }
}

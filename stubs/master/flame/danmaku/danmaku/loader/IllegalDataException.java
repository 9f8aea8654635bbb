/*
 * Stand-in for DanmakuFlameMaster's bad-source error (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}

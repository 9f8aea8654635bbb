/*
 * Stand-in for DanmakuFlameMaster's comment data source (not served by Maven Central).
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}

/*
 * Stand-in for DanmakuFlameMaster's loader factory (not served by Maven Central): the loader keeps
 * the stream it is given as its data source.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public final class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    private DanmakuLoaderFactory() {
    }

    /**
     * Ignores the tag and always gives a new loader; the library chooses by tag and returns null
     * for unknown ones.
     */
    public static ILoader create(String tag) {
        return new StreamLoader();
    }

    private static final class StreamLoader implements ILoader {
        private IDataSource<InputStream> source;

        @Override
        public void load(final InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no comment source");
            }
            source = new IDataSource<InputStream>() {
                @Override
                public InputStream data() {
                    return in;
                }
            };
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}

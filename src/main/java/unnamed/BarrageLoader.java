package unnamed;

import com.renvozo.youyan.app.widget.danmaku.danmaku.loader.IllegalDataException;

import java.io.InputStream;

/** Reads a danmaku stream into a data source for a parser. */
public interface BarrageLoader {
    void load(InputStream stream) throws IllegalDataException;

    JsonDataSource getDataSource();
}

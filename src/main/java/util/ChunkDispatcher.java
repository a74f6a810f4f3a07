package util;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Splits ids into consecutive batches, in order. A batch of 100 ids leaves most of SQLite's 999
 * parameters to the raw contact ids and mime types that the same query may add.
 */
public final class ChunkDispatcher {
    public static final ChunkDispatcher INSTANCE = new ChunkDispatcher();

    private static final int BATCH_SIZE = 100;

    public final void dispatch(List<String> ids, Function1<List<String>, Unit> block) {
        for (int start = 0; start < ids.size(); start += BATCH_SIZE) {
            block.invoke(ids.subList(start, Math.min(start + BATCH_SIZE, ids.size())));
        }
    }
}

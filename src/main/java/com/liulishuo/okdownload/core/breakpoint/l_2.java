/*
 * Serves breakpoint-store calls by forwarding each one to one of two backends. The first is the
 * i_2 delegate held in `no`. The second is the j_2 taken from that delegate's `no` field and held
 * in `if__2`. For calls keyed by an id, the n_2 buffer's do__2(id) picks the j_2 when true and the
 * delegate when false. Status and remove callbacks update the j_2 first and then report the id to
 * the buffer, while class_ and goto_ write through to the e_2 database taken from the delegate's
 * `on` field.
 */
package com.liulishuo.okdownload.core.breakpoint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.List;

public class l_2 implements m_2.a_2, j_2 {

    private static final String for_ = "RemitStoreOnSQLite";

    @NonNull private final n_2 on;

    @NonNull private final i_2 no;
    @NonNull private final j_2 if__2;
    @NonNull private final e_2 do__2;

    l_2(@NonNull i_2 delegate) {
        // Passes this object to n_2 as its m_2.a_2 agent, so callbacks made through that interface
        // come back to this store.
        on = new n_2(this);

        this.no = delegate;
        this.if__2 = delegate.no;
        this.do__2 = delegate.on;
    }

    /**
     * Sets the value the buffer hands on when a task starts; values below 0 become 0.
     *
     * @param threshold the new value for the current store's buffer.
     */
    public static void super_(int threshold) {
        final g_2 current = com.liulishuo.okdownload.i_2.break_().on();
        // The installed store is checked before the cast, so any other g_2 gives an
        // IllegalStateException instead of a ClassCastException.
        if (!(current instanceof l_2)) {
            throw new IllegalStateException("The current store is " + current + " not " +
                    for_ + "!");
        }

        l_2 store = (l_2) current;
        threshold = Math.max(0, threshold);
        store.on.no = threshold;
    }

    @Override
    public void case_(int id) {
        no.case_(id);
        // The buffer passes the id to m_2.case_, then hands it to m_2.try_ along with the current
        // threshold.
        on.if__2(id);
    }

    @Override
    public boolean const_() {
        return false;
    }

    @Override
    public void for_(int id, @NonNull f3.a_2 status, @Nullable Exception realCause) {
        if__2.for_(id, status, realCause);

        // The j_2 hears the status before the buffer is updated; COMPLETED goes through n_2.on and
        // every other status goes through n_2.no.
        if (status == f3.a_2.COMPLETED) {
            on.on(id);
        } else {
            on.no(id);
        }
    }

    @Override
    public boolean break_(int id) {
        return no.break_(id);
    }

    @Override
    @Nullable
    public c_2 get(int id) {
        return no.get(id);
    }

    @Override
    public boolean new_(int id) {
        return no.new_(id);
    }

    @Override
    public boolean final_(int id) {
        return no.final_(id);
    }

    @Override
    public void goto_(List<Integer> ids) throws IOException {
        SQLiteDatabase writableDatabase = do__2.getWritableDatabase();
        // All ids share one transaction, which is marked successful only after every class_ call
        // returns. An IOException from any id leaves it unmarked, so endTransaction rolls back the
        // writes for every id.
        writableDatabase.beginTransaction();

        try {
            for (Integer id : ids) {
                class_(id);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    @Override
    public void class_(int id) throws IOException {
        do__2.this_(id);

        c_2 info = if__2.get(id);
        // The database's this_(id) runs for every id, but on(info) runs only when the j_2 still
        // has an entry whose else_() is non-null and whose catch_() is above zero.
        if (info != null && info.else_() != null && info.catch_() > 0) {
            do__2.on(info);
        }
    }

    @Override
    @Nullable
    public c_2 catch_(int id) {
        return null;
    }

    @Override
    public void else_(int id) {
        do__2.this_(id);
    }

    @Override
    @NonNull
    public c_2 do__2(@NonNull com.liulishuo.okdownload.g_2 task) throws IOException {
        c_2 info;
        // Chooses the backend by the task's do__2() id: the j_2 when the buffer's do__2 is true,
        // otherwise the delegate; if__2 and no below choose by info.this_() the same way.
        if (on.do__2(task.do__2())) {
            info = if__2.do__2(task);
        } else {
            info = no.do__2(task);
        }
        return info;
    }

    @Override
    @Nullable
    public c_2 on(@NonNull com.liulishuo.okdownload.g_2 task, @NonNull c_2 fileStoreBreakpoint) {
        return no.on(task, fileStoreBreakpoint);
    }

    @Override
    @Nullable
    public String this_(String providedFilename) {
        return no.this_(providedFilename);
    }

    @Override
    public int try_(@NonNull com.liulishuo.okdownload.g_2 task) {
        return no.try_(task);
    }

    @Override
    public void if__2(@NonNull c_2 info, int blockIndex, long increaseLength)
            throws IOException {
        if (on.do__2(info.this_())) {
            if__2.if__2(info, blockIndex, increaseLength);
        } else {
            no.if__2(info, blockIndex, increaseLength);
        }
    }

    @Override
    public boolean no(@NonNull c_2 info) throws IOException {
        if (on.do__2(info.this_())) {
            return if__2.no(info);
        } else {
            return no.no(info);
        }
    }

    @Override
    public void remove(int id) {
        // Only the j_2 and the buffer are told here; the delegate is not called.
        if__2.remove(id);
        on.on(id);
    }

    l_2(@NonNull n_2 buffer,
        @NonNull i_2 delegate,
        @NonNull j_2 infoStore,
        @NonNull e_2 database) {
        this.on = buffer;
        this.no = delegate;
        this.if__2 = infoStore;
        this.do__2 = database;
    }
}

/*
 * Adapts one target to several callback interfaces; each method casts target to the type it needs,
 * so target must match the method invoked, and kind only picks the success handler.
 */
package app.ui2

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class ListenerAdapter(val kind: Int, val target: Any) : K3.f_2, C1.j_2, B.a0_2, SupportSQLiteOpenHelper.Factory {
    override fun d(completer: C1.i_2): Any {
        val request = target as s.h_2
        request.c = completer
        return "RequestCompleteListener[" + request + "]"
    }

    override fun e(item: B.b0_2) {
        val source = target as z.J_2
        // O is changed under the lock on M; l then runs outside it.
        synchronized(source.M) {
            source.O += 1
        }
        source.l(item)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> (target as ActionDispatcher)(result)
            else -> (target as SuccessAction)(result)
        }
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context
        val callback = configuration.callback
        val databaseName = configuration.name
        // A null or empty name is rejected; otherwise both trailing flags are true, using the
        // no-backup directory and allowing data loss on recovery.
        if (databaseName == null || databaseName.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration(context, databaseName, callback, true, true)
        )
    }

}

/*
 * Builds a SQLite open helper from the configuration it is given.
 */
package app.config;

public interface CodecFactory {
    androidx.sqlite.db.SupportSQLiteOpenHelper create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration config);
}

/*
 * A stateless singleton. invoke ignores the context and returns the shared, immutable empty list,
 * so the DataStore is handed no migration to run and could not add one to that list.
 */
package app.media;

import android.content.Context;

import androidx.datastore.core.DataMigration;
import androidx.datastore.preferences.core.Preferences;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** The preferences DataStore's default migrations: none, whatever the context. */
public final class NoMigrations implements Function1<Context, List<DataMigration<Preferences>>> {
    public static final NoMigrations INSTANCE = new NoMigrations();

    private NoMigrations() {
    }

    @Override
    public List<DataMigration<Preferences>> invoke(Context context) {
        return Collections.emptyList();
    }
}

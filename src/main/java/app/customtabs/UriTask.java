/*
 * Stores a relation code, an origin Uri, the validation flag and the extras. When run, it forwards
 * all four, unchanged and in that order, to onRelationshipValidationResult on the stub's callback,
 * checking none of them.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the result of a relationship validation for an origin to the session's callback.
 */
public final class UriTask implements Runnable {
    public final CustomTabsServiceStub stub;
    public final int relation;
    public final Uri origin;
    public final boolean validated;
    public final Bundle extras;

    public UriTask(CustomTabsServiceStub stub, int relation, Uri origin, boolean validated, Bundle extras) {
        this.stub = stub;
        this.relation = relation;
        this.origin = origin;
        this.validated = validated;
        this.extras = extras;
    }

    @Override
    public void run() {
        stub.callback.onRelationshipValidationResult(relation, origin, validated, extras);
    }
}

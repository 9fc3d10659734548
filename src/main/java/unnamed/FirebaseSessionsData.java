/*
 * Immutable holder for one session id, with equality, hash code and text form all built from that
 * single field.
 */
package unnamed;

public final class FirebaseSessionsData {
    public final String sessionId;

    public FirebaseSessionsData(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so only another instance of this exact class can compare equal.
        if (!(other instanceof FirebaseSessionsData)) {
            return false;
        }
        FirebaseSessionsData firebaseSessionsData = (FirebaseSessionsData) other;
        return KotlinChecks.areEqual(this.sessionId, firebaseSessionsData.sessionId);
    }

    @Override
    public int hashCode() {
        String sessionId = this.sessionId;
        // A null id hashes to 0 instead of throwing, so instances with no id can still be used as
        // map keys.
        return sessionId == null ? 0 : sessionId.hashCode();
    }

    @Override
    public String toString() {
        return "FirebaseSessionsData(sessionId=" + this.sessionId + ')';
    }
}

/*
 * Wraps OkHttp Headers behind index and name lookups. Builder accumulates pairs and wraps the
 * built result.
 */
package unnamed;

import okhttp3.Headers;

public class HeaderList {
    public final Headers headers;

    public HeaderList(Headers headers) {
        this.headers = headers;
    }

    /**
     * Arguments alternate name, value; OkHttp rejects an odd count with IllegalArgumentException.
     */
    public static HeaderList of(String... namesAndValues) {
        return new HeaderList(Headers.of(namesAndValues));
    }

    public int size() {
        return headers.size();
    }

    public String name(int index) {
        return headers.name(index);
    }

    public String value(int index) {
        return headers.value(index);
    }

    public String get(String name) {
        // Names match case-insensitively, and when a name repeats, the last value is returned.
        return headers.get(name);
    }

    public static class Builder {
        public final Headers.Builder builder = new Headers.Builder();

        public Builder add(String name, String value) {
            // Adds rather than replaces, so the same name can appear more than once.
            builder.add(name, value);
            return this;
        }

        public HeaderList build() {
            return new HeaderList(builder.build());
        }
    }
}

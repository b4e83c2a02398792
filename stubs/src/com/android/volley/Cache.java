/** Stand-in for Volley's Cache: only the Entry that Response.success takes. Nothing is cached. */
package com.android.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}

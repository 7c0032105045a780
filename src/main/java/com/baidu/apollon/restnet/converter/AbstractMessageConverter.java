package com.baidu.apollon.restnet.converter;

import com.baidu.apollon.restnet.client.Response;

import java.io.IOException;

/**
 * Base for body converters; callers go through the final read, and subclasses supply only
 * readInternal.
 */
public abstract class AbstractMessageConverter {

    /**
     * Reads the actual HTTP response body and converts it to the given type.
     * <p>Throws {@link IOException} if the response could not be read.
     * <p>Used by {@link #read(Class, Response)}.
     */
    protected abstract Object readInternal(Class clazz, Response response)
            throws IOException;

    /**
     * Final so every converter is entered the same way; it only forwards to readInternal.
     */
    public final Object read(Class clazz, Response response)
            throws IOException {
        return readInternal(clazz, response);
    }
}

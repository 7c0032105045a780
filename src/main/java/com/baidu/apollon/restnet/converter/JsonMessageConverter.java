/*
 * Decodes the response body as text, using the charset named by the headers or UTF-8 when none is
 * named. It then parses that text into the requested class with JsonUtils.
 */
package com.baidu.apollon.restnet.converter;

import android.text.TextUtils;

import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import org.json.JSONException;

public class JsonMessageConverter extends AbstractMessageConverter {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charset getCharset(HttpHeaders headers) {
        // A charset name the platform does not know makes Charset.forName throw instead of falling
        // back to UTF-8.
        return (headers != null && !TextUtils.isEmpty(headers.getCharset())) ?
                Charset.forName(headers.getCharset()) : UTF_8;
    }

    @Override
    protected Object readInternal(Class clazz, Response inputMessage)
            throws IOException {

        Reader json = new InputStreamReader(inputMessage.getBody(), getCharset(inputMessage.getHeaders()));
        String in = FileCopyUtils.copyToString(json);
        try {
            Object object = JsonUtils.fromJson(in, clazz);
            json.close();
            return object;
        }
        catch (JSONException e) {
            // Parse errors become the unchecked RestRuntimeException, which carries the cause.
            // Read errors stay IOException.
            throw new RestRuntimeException("Could not read JSON: " + e.getMessage(), e);
        }
    }
}

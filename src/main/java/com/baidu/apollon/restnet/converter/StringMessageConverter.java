/*
 * Reads the whole response body as a String, decoded with the charset named in the headers or
 * UTF-8 when none is named. The requested class is not consulted.
 */
package com.baidu.apollon.restnet.converter;

import android.text.TextUtils;

import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.wallet.core.utils.FileCopyUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class StringMessageConverter extends AbstractMessageConverter {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A null headers object and an empty charset name both give UTF-8.
     */
    private Charset getCharset(HttpHeaders headers) {
        return (headers != null && !TextUtils.isEmpty(headers.getCharset())) ?
                Charset.forName(headers.getCharset()) : UTF_8;
    }

    @Override
    protected Object readInternal(Class clazz, Response inputMessage)
            throws IOException {
        Reader target = new InputStreamReader(inputMessage.getBody(), getCharset(inputMessage.getHeaders()));
        return FileCopyUtils.copyToString(target);
    }

}

/*
 * Reads the entire response body into a byte array, sizing the buffer from Content-Length when
 * that is known.
 */
package com.baidu.apollon.restnet.converter;

import com.baidu.apollon.restnet.client.Response;
import com.baidu.wallet.core.utils.FileCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrayMessageConverter  extends AbstractMessageConverter {
    @Override
    protected Object readInternal(Class clazz, Response inputMessage)
            throws IOException {
         return readBytes(clazz, inputMessage);
    }

    
    protected byte[] readBytes(Class clazz, Response inputMessage) throws IOException {
        long contentLength = inputMessage.getHeaders().getContentLength();
        byte[] result;
        // The declared length only sets the initial capacity. The copy still reads until the
        // stream ends, so a wrong length does not truncate the result.
        if(contentLength >= 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) contentLength);
            FileCopyUtils.copy(inputMessage.getBody(), bos);
            result = bos.toByteArray();
        } else {
            // length unknown: read until the end of the stream
            result = FileCopyUtils.copyToByteArray(inputMessage.getBody());
        }
        return result;
    }
}

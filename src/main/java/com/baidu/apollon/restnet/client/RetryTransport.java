package com.baidu.apollon.restnet.client;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Decorates a transport, retrying failed requests according to a retry policy.
 */
public class RetryTransport implements Transport {
	
    /**
     * Every request passes through this delegate; the retry loop only decides whether to call it
     * again.
     */
    protected final Transport delegate;
    protected final RetryPolicy retryPolicy;
    
    /**
     * Creates a new retry transport, decorating the specified delegate.
     *
     * @param delegate The transport to which calls will be delegated.
     */
    public RetryTransport(final Transport delegate) {
        this.delegate = delegate;
        // Policy values: 3 and 1500, passed to the RetryPolicy constructor.
        retryPolicy = new RetryPolicy(3, 1500);
    }
    
    
	@Override
	public Response execute(final Request request) {    	
    	// The loop leaves by returning a response or by throwing the last recorded exception.
    	boolean retry = false;
    	IOException exception = null;
        int retries = 0;
        do {
	    	try {
				return executeDelegate(request);
			} catch (UnknownHostException e) {
				retry = false;
				exception = new IOException("UnknownHostException exception: " + e.getMessage());
				// retries is still 0 on the first pass, so an unresolved host fails at once and is
				// never retried.
				if (retries > 0) { // 限制无法解析HOST的重试
					retries++;
					retry = retryPolicy.shouldRetry(e, retries);
				}
			} catch (NullPointerException e) {
				exception = new IOException("NPE in HttpClient: " + e.getMessage());
				retries++;
				retry = retryPolicy.shouldRetry(exception, retries);
			} catch (IOException e) {
				// The attempt is counted and the policy asked, but the answer is ignored and the
				// IOException is rethrown.
				retries++;
				// the policy is consulted, but I/O errors are not retried
				retryPolicy.shouldRetry(e, retries);
				retry = false;
				exception = e;
			}
        } while(retry);
        // The recorded IOException leaves execute unchecked, even though execute declares no
        // exceptions.
        throw sneakyThrow(exception);
	}

	// Transport.execute declares no checked exceptions, but the delegate may still throw IOException
	private Response executeDelegate(final Request request) throws IOException {
		return delegate.execute(request);
	}

	@Override
	public void close() {
		delegate.close();
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

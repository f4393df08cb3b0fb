/*
 * Runs single HTTP GET and POST requests through Apache HttpClient and reports each outcome in a
 * BinaryPayload. Its length holds the HTTP status code, or -1, -2 or -3 for a protocol error, an
 * I/O error or any other exception, and its data is filled only on status 200. Every request URL
 * first passes through toServer, so the server.url system property can send all traffic to another
 * server. Methods that take no client build a new one with createClient and shut its connection
 * manager down in finally, while those given a client leave it open for the caller. Exceptions
 * inside the try are printed and turned into those codes rather than thrown; failures before the
 * try still propagate.
 */
package com.solsavo.chexiaopang.comm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.solsavo.chexiaopang.data.BinaryPayload;

public class HttpUtil {

	/**
	 * Proxy that every method connects through instead of going direct when its proxy argument is
	 * true.
	 */
	private static final String PROXY_HOST = "10.0.0.172";
	private static final int PROXY_PORT = 80;

	/**
	 * Sends the request to the server named by the system property server.url (for example
	 * "http://127.0.0.1:8080"): it takes the place of scheme://host[:port] of urlString, and the
	 * path and query stay. Without the property urlString is used as given.
	 */
	static String toServer(String urlString) {
		String server = System.getProperty("server.url");
		if (server == null || server.length() == 0) {
			return urlString;
		}
		int start = urlString.indexOf("//") + 2;
		int path = urlString.indexOf('/', start);
		int query = urlString.indexOf('?', start);
		if (query >= 0 && (path < 0 || query < path)) {
			path = query;
		}
		// With neither a path nor a query, the server string is returned alone.
		return path < 0 ? server : server + urlString.substring(path);
	}

	/**
	 * Builds the query from every map entry in the map's iteration order. Keys are added as they
	 * are, and values are encoded with the one-argument URLEncoder.encode, which uses the
	 * platform's default charset. A null map or null value throws before any request, since this
	 * loop runs outside the try.
	 */
	public static BinaryPayload getWithQuery(String urlString, Map map,
			boolean proxy) {
		String query = "";
		Iterator it = map.entrySet().iterator();
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			query = query + "&" + key + "=" + URLEncoder.encode(value.toString());
		}
		// Example: entries a=1 and b=2 give "&a=1&b=2". For a URL without '?', the first '&'
		// becomes '?', giving "?a=1&b=2"; otherwise the string is appended after the existing
		// query. An empty map leaves the URL unchanged.
		if (!query.equals("")) {
			if (urlString.indexOf("?") == -1) {
				query = query.replaceFirst("&", "?");
			}
			urlString = urlString + query;
		}

		HttpGet getIt = new HttpGet(toServer(urlString));
		HttpClient client = createClient();
		try {
			// The proxy is set as the request's default route proxy and is also passed to execute
			// as the target host.
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				getIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, getIt);
			} else {
				resp = client.execute(getIt);
			}

			// The status is stored before the body is read, so a non-200 response still reports
			// its code while data keeps the value BinaryPayload starts with.
			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			getIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();

		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike. The body has already been copied into a byte
			// array, so closing the client's connections loses nothing the caller receives.
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * Same steps as get, but on the caller's client, which is never shut down here and can serve
	 * further requests. A null hc fails inside the try and is reported as -3.
	 */
	public static BinaryPayload getWithClient(HttpClient hc, String urlString,
			boolean proxy) {
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		HttpGet getIt = new HttpGet(toServer(urlString));
		try {
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				getIt.getParams().setParameter("http.route.default-proxy", host);
				resp = hc.execute(host, getIt);
			} else {
				resp = hc.execute(getIt);
			}
			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			getIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();

		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		}
		return payload;
	}

	/**
	 * GETs urlString, changed only by toServer, with a fresh client that is closed before
	 * returning.
	 */
	public static BinaryPayload get(String urlString, boolean proxy) {
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		HttpGet getIt = new HttpGet(toServer(urlString));
		HttpClient client = createClient();

		try {
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				getIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, getIt);
			} else {
				resp = client.execute(getIt);
			}
			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			getIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();

		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * Sends a POST with no body, so any parameters must already be in urlString.
	 */
	public static BinaryPayload post(String urlString, boolean proxy) {
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		
		HttpPost postIt = new HttpPost(toServer(urlString));
		HttpClient client = createClient();

		try {
			
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				postIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, postIt);
			} else {
				resp = client.execute(postIt);
			}
			
			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			postIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();

		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * Sends body as a UTF-8 string entity in a POST, using a fresh client that is closed before
	 * returning.
	 */
	public static BinaryPayload postBody(String urlString, String body, boolean proxy) {
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		HttpPost postIt = new HttpPost(toServer(urlString));
		HttpClient client = createClient();

		try {
			// Because the entity is built inside the try, an encoding failure is reported through
			// the payload codes instead of being thrown.
			postIt.setEntity(new StringEntity(body, "UTF-8"));
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				postIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, postIt);
			} else {
				resp = client.execute(postIt);
			}
			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			postIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();
		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * Like getWithHeaders, but the caller owns the client.
	 */
	public static BinaryPayload getWithClientParams(HttpClient client, String urlString,
			Map params, Map<String, String> headers, String charset, boolean proxy) {
		// Only values are encoded, using charset; keys go in as they are. The same '&' to '?' rule
		// as in getWithQuery joins the query to the URL.
		String query;
		if (params != null) {
			query = "";
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				try {
					query += "&" + key + "=" + URLEncoder.encode(value.toString(), charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					BinaryPayload failed = new BinaryPayload();
					failed.length = -2;
					return failed;
				}
			}
		} else {
			query = "";
		}
		if (!query.equals("")) {
			if (urlString.indexOf("?") == -1) {
				query = query.replaceFirst("&", "?");
			}
			urlString = urlString + query;
		}

		HttpGet getIt = new HttpGet(toServer(urlString));
		// Headers are set on this request object, so they apply to this call only and not to the
		// client.
		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				getIt.setHeader(entry.getKey(), entry.getValue());
			}
		}
		BinaryPayload payload = new BinaryPayload();
		try {
			HttpResponse resp = null;
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				getIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, getIt);
			} else {
				resp = client.execute(getIt);
			}

			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			getIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();

		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		}
		return payload;
	}

	/**
	 * Values are encoded in the given charset. Null params mean no query string, and null headers
	 * mean none are added.
	 */
	public static BinaryPayload getWithHeaders(String urlString, Map params,
			Map<String, String> headers, String charset, boolean proxy) {
		String query;
		if (params != null) {
			query = "";
			Iterator it = params.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				try {
					query = query + "&" + key + "=" + URLEncoder.encode(value.toString(), charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					BinaryPayload failed = new BinaryPayload();
					failed.length = -2;
					return failed;
				}
			}
		} else {
			query = "";
		}
		if (!query.equals("")) {
			if (urlString.indexOf("?") == -1) {
				query = query.replaceFirst("&", "?");
			}
			urlString = urlString + query;
		}

		HttpGet getIt = new HttpGet(toServer(urlString));
		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				getIt.setHeader(entry.getKey(), entry.getValue());
			}
		}
		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		// The client is created only after the query is built, so the early return for an unknown
		// charset leaves no client to shut down.
		HttpClient client = createClient();
		try {
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				getIt.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, getIt);
			} else {
				resp = client.execute(getIt);
			}

			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			getIt.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();
		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * POSTs params as an application/x-www-form-urlencoded body in charset, using the caller's
	 * client, which stays open. Null params send a POST with no body, and null headers add none.
	 */
	public static BinaryPayload postFormWithClient(HttpClient client, String urlString,
			List<NameValuePair> params, Map<String, String> headers, String charset, boolean proxy) {

		BinaryPayload payload = new BinaryPayload();
		HttpPost post = new HttpPost(toServer(urlString));
		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
		}
		try {
			if (params != null) {
				// Built inside the try, so an unknown charset shows up as length -2 rather than as
				// an exception.
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(params, charset);
				post.setEntity(e);
			}
			HttpResponse resp = null;
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				post.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, post);
			} else {
				resp = client.execute(post);
			}

			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			post.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();
		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		}
		return payload;
	}

	/**
	 * Same flow as postFormWithClient, but with a fresh client that is shut down in finally.
	 */
	public static BinaryPayload postForm(String urlString, List<NameValuePair> params,
			Map<String, String> headers, String charset, boolean proxy) {

		BinaryPayload payload = new BinaryPayload();
		HttpResponse resp = null;
		HttpPost post = new HttpPost(toServer(urlString));
		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
		}
		HttpClient client = createClient();
		try {
			if (params != null) {
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(params, charset);
				post.setEntity(e);
			}
			if (proxy) {
				HttpHost host = new HttpHost(PROXY_HOST, PROXY_PORT);
				post.getParams().setParameter("http.route.default-proxy", host);
				resp = client.execute(host, post);
			} else {
				resp = client.execute(post);
			}

			payload.length = resp.getStatusLine().getStatusCode();
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resp.getEntity();
				payload.data = EntityUtils.toByteArray(entity);
			}
			post.abort();
		} catch (ClientProtocolException e) {
			payload.length = -1;
			e.printStackTrace();
		} catch (IOException e) {
			payload.length = -2;
			e.printStackTrace();
		} catch (Exception e) {
			payload.length = -3;
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return payload;
	}

	/**
	 * Returns a new client on every call. Each client has 120-second connect and read timeouts
	 * (120 * 1000 ms), an 8192-byte socket buffer, automatic redirects and a fixed User-Agent
	 * header. Nothing is shared between clients, so each keeps its own connections and cookies.
	 */
	public static HttpClient createClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 120 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 120 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		String userAgent = "Opera/9.23 (Windows NT 5.1; U; en)";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		return new DefaultHttpClient(httpParams);
	}

}

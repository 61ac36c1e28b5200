/*
 * Sends HTTP requests to a server and turns the replies into strings or CommResponse objects.
 * Plain form posts go through the Apache client; the other paths use HttpURLConnection. In
 * doComm2Server, getDefaultHttpClient builds a connection from a CommConfig, constructOutData
 * builds the body (file parts are added for uploads), inputStreamToString reads the reply and
 * getCookies copies Set-Cookie pairs into the response. doAjax hands the same work to a
 * UsualCommTask started with execute(). Static fields hold shared state: the cookie string sent
 * with requests, the proxy and timeout settings, and the last run-log upload task, which
 * stopRunUploadTask can cancel.
 */
package com.selnora.client.frame.comm;

import android.os.AsyncTask;
import android.util.Base64;

import com.selnora.client.common.UsualException;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.os.process.UsualCommTask;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.UsualLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 服务端通信类（post)
 */
public final class UsualCommTools {

	/**
	 * Replaced by each new upload to the run-log URL, so only the latest such task can be
	 * cancelled; only stopRunUploadTask reads it.
	 */
	private static UsualCommTask mCurRunUploadTask;
	
	/** 跟浏览器一样的，用来访问网络用的*/
	public static String UA = "Mozilla/4.0 (compatible; MSIE 5.0; Windows XP; DigExt)";

	/** 设置连接主机超时（单位：秒） */
	public static int CONNECT_TIME_OUT = 10;
	/** 从主机读取数据超时（单位：秒） */
	public static int READ_TIME_OUT = 10;
	/** 请求时带到服务器上的COOKIE */
	public static String cookies;
	/** 是否使用代理服务器访问*/
	public static boolean useProxy;
	
	/** 代理服务器地址 */
	public static String proxyServer;
	/** 代理服务器端口 */
	public static int proxyPort;
	/** 代理服务器验证信息，验证用户名 */
	public static String proxyUser;
	/** 代理服务器验证信息，验证用密码 */
	public static String proxyPassword;
	
	public final static String LINE_END = "\r\n";
	public final static String PREFIX = "--";
	/**
	 * Written after PREFIX to open each part and followed by PREFIX to end the body, so a part
	 * line is "----form*boundary" and the end line is "----form*boundary--"; this matches the
	 * header value "boundary=--form*boundary".
	 */
	public final static String BOUNDARY = "--form*boundary";
	public final static String MULTIPART_FROM_DATA = "multipart/form-data";
	/**
	 * Name of the extra request header that carries the config's method for request type 3.
	 */
	private final static String METHOD = "method";
	/**
	 * One shared instance; getDefaultHttpClient installs it as the process-wide HTTPS hostname
	 * verifier.
	 */
	private static UsualHostnameVerifier USUAL_HOSTNAME_VERIFIER = new UsualHostnameVerifier();
	
	/**
	 * Logs each checked host with the session's peer host, then returns the platform verifier's
	 * decision unchanged.
	 */
	static class UsualHostnameVerifier implements HostnameVerifier {   
		
		/**
		 * Taken when the static instance is built, before getDefaultHttpClient installs this class
		 * as the default, so it holds the earlier platform verifier and verify never calls itself.
		 */
		private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		
		public boolean verify(String hostname, SSLSession session) {   
			UsualContainer.getInstance().getLogger().warn("Warning: URL Host: "+ hostname + "" + session.getPeerHost());   
			return platformVerifier.verify(hostname, session);   
			}   
	}  

	/**
	 * 以表单方式post数据
	 * @param servUrl 服务器地址
	 * @param params 表单参数
	 * @return 应答结果，失败或404时为null
	 */
	public static String postData(String servUrl, List<NameValuePair> params) {
		String retData = null;
		try {
			HttpPost request = new HttpPost(servUrl);
			// Sends params as a URL-encoded form body in UTF-8.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(request);
			// Only 404 counts as a miss; any other status, 500 included, returns the body text.
			if (response.getStatusLine().getStatusCode() != 404) {
				retData = EntityUtils.toString(response.getEntity());
				UsualLog.error("UsualCommTools.postData()=", retData);
			}
		} catch (Exception ex) {
			// Any exception (bad URL, I/O, encoding) also gives null, so null means either 404 or
			// failure.
			UsualLog.error("=== UsualCommTools === ", ex.getMessage());
			retData = null;
		}
		return retData;
	}

	/**
	 * 获取httpclient
	 * @param urls
	 * @param config
	 * @return
	 * @throws ProtocolException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	private static HttpURLConnection getDefaultHttpClient(final String urls, final CommConfig config) 
			throws ProtocolException, MalformedURLException, IOException {
		// These setters change HttpsURLConnection defaults for the whole process, so every later
		// HTTPS connection uses this socket factory and verifier. They run before openConnection
		// so the new connection picks them up.
		if (config.isHttps()) {
			SSLSocketFactoryEx socketFactoryEx = null;
			try {
				socketFactoryEx = new SSLSocketFactoryEx(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			SSLContext sslContext = socketFactoryEx.sslContext;
			// If there is no context, the existing default socket factory stays in place.
			if (sslContext != null) {
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			}
			javax.net.ssl.HttpsURLConnection
					.setDefaultHostnameVerifier(USUAL_HOSTNAME_VERIFIER);
		}
		URL url = new URL(urls);
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		
		// With files attached, the body length is fixed in advance: exactly getAllLength() bytes
		// must then be written, or the connection fails the write or close. The cast to int wraps
		// lengths above Integer.MAX_VALUE.
		if(config.getFiles() != null){
			conn.setFixedLengthStreamingMode((int)config.getAllLength());
		}
        // The same config value serves as both the connect and the read timeout, in the
        // milliseconds HttpURLConnection expects.
        conn.setConnectTimeout(config.getTimeout());
        conn.setReadTimeout(config.getTimeout());
        // Asks the server to close the connection after the reply, but only when SysTools.hasICS()
        // returns true.
        if(SysTools.hasICS()){
        	conn.setRequestProperty("Connection", "close");
        }
		// Request type picks the method and headers. 0 is a POST with the config's content type, 1
		// a GET, and 3 a POST with text/xml and a SOAPAction of namespace plus method. 4 is a
		// multipart POST whose boundary matches the one constructOutData writes. Any other value
		// leaves the method at GET with no content type.
		if(config.getRequestType() == 0){
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", config.getContentType());
		} else if (config.getRequestType() == 1) {
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charsert", config.getCharset());
			conn.setRequestProperty("Content-Type", config.getContentType());
		} else if (config.getRequestType() == 3) {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charsert", config.getCharset());
			conn.setRequestProperty("Content-Type","text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction",config.getNamespace() + config.getMethod());
			conn.setRequestProperty(METHOD, config.getMethod());
		} else if (config.getRequestType() == 4){
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", config.getCharset());
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		}
		// A literal equal to the UA field's initial value; changing UA does not affect this path,
		// only getHttpConnection.
		conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows XP; DigExt)");
		// The static cookies string is sent only when the config asks for it and a value has been
		// stored; getCookies writes to the response, not to this field.
		if (config.isCookies()) { // 是否将COOKIE带到服务器上去
			if (cookies != null) {
				conn.setRequestProperty("cookie", cookies);
			}
		}
		// Extra headers go last, so they replace same-named headers set above; a null value throws
		// NullPointerException from toString.
		if(config.getHead() != null){
			HashMap<String, Object> head = config.getHead();
			for(Object key : head.keySet()){
				conn.setRequestProperty((String) key, head.get(key).toString());
			}
		}
		return conn;
	}

	/**
	 * 获取下载用的连接，支持代理和从指定位置开始读取
	 * @param startPos
	 * @param strUrl
	 * @return
	 * @throws IOException 
	 */
	private static HttpURLConnection getHttpConnection(final long startPos, String strUrl) throws IOException {
		URL url = new URL(strUrl);
		
		// A static setter: it turns off redirect following for every HttpURLConnection created
		// afterwards, so 3xx replies arrive here as status codes.
		HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection httpConnection;
		if (useProxy) {
			// The proxy host, port and credentials come from the static fields, so they must be
			// set before this call.
			SocketAddress addr = new InetSocketAddress(proxyServer, proxyPort);
			Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
			httpConnection = (HttpURLConnection) url.openConnection(proxy);
				if (proxyUser != null && proxyPassword != null) {
				// Basic proxy credentials are the Base64 of "user:password".
				String encodedText = new String(Base64
						.encode((new String(proxyUser + ":"+ proxyPassword)).getBytes(), Base64.DEFAULT));
				httpConnection.setRequestProperty("Proxy-Authorization", "Basic "+ encodedText);
			}
		} else {
			httpConnection = (HttpURLConnection) url.openConnection();
		}
 		// Asks the server not to compress, so byte offsets in the Range header refer to the stored
 		// bytes.
 		httpConnection.setRequestProperty("Accept-Encoding", "identity");
 		// The static timeouts are in seconds; the default 10 becomes 10000 ms.
 		httpConnection.setConnectTimeout(CONNECT_TIME_OUT * 1000);
 		httpConnection.setReadTimeout(READ_TIME_OUT * 1000);
 		httpConnection.setRequestProperty("User-Agent", UA);
		// A startPos of 0 or more resumes from that offset (1024 gives "bytes=1024-"); a negative
		// value fetches the whole resource.
		if (startPos >= 0) {
			httpConnection.setRequestProperty("RANGE", "bytes=" + startPos + "-");
		}
		// getResponseCode sends the request, so every header must be set before this line.
		final int responseCode = httpConnection.getResponseCode();
		// Accepts 200 to 399; for example, 206 Partial Content passes, while 404 throws an
		// IOException whose message is "404".
		if ( responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
			throw new IOException("" + responseCode);
		}
		return httpConnection;
	}
	/**
	 * Returns an unconnected multipart POST connection; the caller's boundary must match the part
	 * separators it writes. Timeouts come from the static fields.
	 */
	public static HttpURLConnection getUpHttpConnection(String postUrl, String boundary) throws IOException{
		URL recvDataUrl = new URL(postUrl);
		HttpURLConnection urlCon = (HttpURLConnection) recvDataUrl.openConnection();
		urlCon.setConnectTimeout(CONNECT_TIME_OUT * 1000);
		urlCon.setReadTimeout(READ_TIME_OUT * 1000);
		urlCon.setRequestMethod("POST");
		urlCon.setUseCaches(false);
		urlCon.setDoOutput(true);
		urlCon.setDoInput(true);
		urlCon.setRequestProperty("Charset", "utf-8");
		urlCon.setRequestProperty("connection", "keep-alive");
		urlCon.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		return urlCon;
	}
	/**
	 * Unconnected JSON POST connection used by postData(String, String), with timeouts from the
	 * static fields.
	 */
	private static HttpURLConnection getPostHttpConnection(String postUrl) throws IOException {
		URL recvDataUrl = new URL(postUrl);
		HttpURLConnection urlCon = (HttpURLConnection) recvDataUrl.openConnection();
		urlCon.setConnectTimeout(CONNECT_TIME_OUT * 1000);
		urlCon.setReadTimeout(READ_TIME_OUT * 1000);
		urlCon.setRequestMethod("POST");
		urlCon.setUseCaches(false);
		urlCon.setRequestProperty("Proxy-Connection", "Keep-Alive");// 维持长连接
		urlCon.setRequestProperty("Content-type", "application/json");
		urlCon.setDoOutput(true);
		urlCon.setDoInput(true);
		return urlCon;
	}
	/**
	 * post方式上传数据
	 * @param servUrl 服务器地址
	 * @param postData 上传数据
	 * @return 应答结果
	 * @throws UsualException 
	 */
	public static String postData(String servUrl, String postData) throws UsualException {
		String retData = null;
		HttpURLConnection urlCon = null;
		OutputStream os = null;
		DataOutputStream dos = null;
		InputStream is = null;
		
		try {
		    urlCon = UsualCommTools.getPostHttpConnection(servUrl);

		    // Content-Length counts UTF-8 bytes, not characters; for example, "中" is one character
		    // but 3 bytes.
		    urlCon.setRequestProperty("Content-Length", String.valueOf(postData.getBytes("utf8").length));  
			// getOutputStream connects, so the headers above must already be set.
			os = urlCon.getOutputStream();
            dos = new DataOutputStream(os);
			dos.write(postData.getBytes("utf-8"));
			dos.flush();
			dos.close();
			
			is = urlCon.getInputStream(); 
			retData = UsualCommTools.inputStreamToString(is, "utf-8");
		} catch (Exception ex) {
			UsualLog.error("=== UsualCommTools === ", ex.getMessage());
			// Every failure becomes a UsualException with an empty message; the cause is only
			// logged.
			throw new UsualException("");
		} finally {
			// Closes whatever was opened; dos was already closed on success, and closing it again
			// is harmless.
			closeConnection(urlCon, os, dos, is);
		}
		return retData;
	}

	/**
	 * 异步请求
	 * @param servUrl 请求地址
	 * @param params 页面参数
	 * @param config 参数信息 
	 * @param object 请求使用的参数
	 */
	public static void doAjax(String servUrl, LinkedHashMap<String, String> params,
			CommConfig config, Object object) {
		// Passes null files, so the task sends no file parts.
		doAjax(servUrl, params, null, config, object);
	}
	/**
	 * 异步请求
	 * @param servUrl 请求地址
	 * @param params 页面参数
	 * @param upFiles 上传的文件
	 * @param config 参数信息 
	 * @param object 请求使用的参数
	 */
	public static void doAjax(String servUrl, LinkedHashMap<String, String> params,
			HashMap<String, File> upFiles, CommConfig config, Object object) {
		// A null config falls back to CommConfig.defaultConfig().
		if (config == null) {
			config = CommConfig.defaultConfig();
		}
		// 判断是否为记录跑步记录提交
		if (servUrl.contains("run/log/addWithCoordinate")) {
			mCurRunUploadTask = new UsualCommTask(servUrl, params, upFiles, config, object);
				mCurRunUploadTask.execute();
		} else {
			UsualCommTask task = new UsualCommTask(servUrl, params, upFiles, config, object);
				task.execute();
		}
		
	}
	
	/**
	 * 停止跑步数据提交任务
	 */
	public static void stopRunUploadTask() {
		// Null until the first run upload; a finished task is left alone, and cancel(true) may
		// interrupt a running one.
		if (mCurRunUploadTask != null) {
			if (mCurRunUploadTask.getStatus() != AsyncTask.Status.FINISHED)
				mCurRunUploadTask.cancel(true);
		}
	}
	
	/**
	 * 向服务端发送数据
	 * @param strUrl url地址
	 * @param params 发送参数
	 * @param config 处理类型
	 * @return
	 */
	public static CommResponse doComm2Server(String strUrl, LinkedHashMap<String, String> params,
			CommConfig config) {
		// 当提交方式是GET时，将参数直接写到URL最后边
		if (config.getRequestType() == 1) {
			strUrl = strUrl + (strUrl.indexOf("?") == -1 ? "?" : "&");
			strUrl += constructOutData(params, config);
		}
		
		CommResponse response = new CommResponse();
		// The URL stored here is the one after adding the query, so cache lookups use the full GET
		// URL.
		response.setUrl(strUrl);
		response.setParams(params);
		response.setKey(config.getKey());
		// The offline cache is used only when saving is on, the type is not 0 and there is no
		// network. A cache miss falls through to the network attempt.
		if (config.isSave() && config.getRequestType() != 0
				// 网络不可用时取离线缓存数据
				&& !SysTools.isNetworkAvailable(UsualContainer.getInstance().getApplication())) {
			UsualContainer.getInstance().getLogger().error("无法连接到网络 将获取离线数据");
			String result = CommCache.getUrlCache(strUrl, params);
			if (result != null) {
				response.setContent(result, false);
				response.setStatus(1);
				return response;
			}
		}
		
		// =====================================================
		HttpURLConnection conn = null;
		OutputStream os = null; // 发送请求参数
		InputStream is = null;  // 取应用返回数据
		DataOutputStream dos = null;

		try {
			conn = getDefaultHttpClient(strUrl, config);
			// GET has no body; getInputStream sends the request and waits for the reply.
			if(config.getRequestType() == 1){
				is = conn.getInputStream();
				getCookies(config, response, conn);
				// The body is read before disconnect, which would otherwise drop the stream.
				response.setContent(inputStreamToString(is, config.getCharset()), config.isSave());
				response.setConfig(config);
				conn.disconnect(); //断开连接
				
				response.setStatus(1);
				// An empty body counts as failure 1001, even after a successful HTTP exchange.
				if (response.getContentAsString().length() == 0) {
					response.setStatus(1001);
				}
			} else {
				// 发送POST请求必须设置允许输出, 默认false
				conn.setDoOutput(true);
				// setDoOutput and setDoInput must come before connect, or getOutputStream throws.
				conn.setDoInput(true);
				conn.connect();
				os = conn.getOutputStream();

				// 设置请求参数
				dos = new DataOutputStream(os);
				// The body is encoded in the config's charset, the same one used to read the
				// reply.
				String outData = constructOutData(params, config);	
				dos.write(outData.getBytes(config.getCharset()));
				os.flush();
				// Closing the output ends the body before getInputStream waits for the reply.
				os.close();
				// 请求成功后get回来的数据
				is = conn.getInputStream();
				getCookies(config, response, conn);
				response.setContent(inputStreamToString(is, config.getCharset()), config.isSave());
				response.setConfig(config);
				conn.disconnect(); //断开连接
				
				response.setStatus(1);
				if (response.getContentAsString().length() == 0) {
					response.setStatus(1001);
				}
			}
		} catch(Exception ex) {
			// Any exception, including the IOException getInputStream throws for 4xx and 5xx
			// replies, sets 1001.
			response.setStatus(1001);
			UsualLog.error("=== UsualCommTools === ", ex.getMessage());
		} finally {
			// dos is not passed; closing os also ends the body it wraps.
			closeConnection(conn, os, null, is);
		}
		return response;
	}
	
	/**
	 * 发送请求 带文件
	 * @param strUrl 请求地址
	 * @param params 请求参数
	 * @param upFiles 上传的文件
	 * @param config 请求信息 
	 */
	public static CommResponse doComm2Server(String strUrl, LinkedHashMap<String, String> params,
			HashMap<String, File> upFiles, CommConfig config){
		if (upFiles == null) {
			// Without files the plain overload runs, and only it adds GET parameters to the URL.
			return doComm2Server(strUrl, params, config);
		}
		CommResponse response = new CommResponse();
		response.setUrl(strUrl);
		response.setParams(params);
		response.setKey(config.getKey());
		if (config.isSave() && config.getRequestType() != 0
				// 网络不可用时取离线缓存数据
				&& !SysTools.isNetworkAvailable(UsualContainer.getInstance().getApplication())) {
			UsualContainer.getInstance().getLogger().error("无法连接到网络 将获取离线数据");
			String result = CommCache.getUrlCache(strUrl, params);
			if (result != null) {
				response.setContent(result, false);
				response.setStatus(1);
				return response;
			}
		}
		
		// ==============================================================================
		HttpURLConnection urlCon = null;
		OutputStream os = null;
		InputStream is = null;
		DataOutputStream os2 = null;
		try {
			// File parts are always written as multipart; they match the Content-Type header only
			// when the config's type is 4.
			urlCon = getDefaultHttpClient(strUrl, config);
			// 发送POST请求必须设置允许输出, 默认false
			urlCon.setDoOutput(true);
			urlCon.setDoInput(true);
			urlCon.connect();
			os = urlCon.getOutputStream();

			os2 = new DataOutputStream(os);
			
			// Order in the body: parameter parts first, then one part per file, then the closing
			// line.
			String outData = constructOutData(params, config);	
			os2.write(outData.getBytes(config.getCharset()));
			
			for(Entry<String, File> file : upFiles.entrySet()){
				// Missing files are skipped silently, which shortens the body below any
				// precomputed length.
				if(!file.getValue().exists())continue;
				StringBuilder sbForm = new StringBuilder("");
				sbForm.append(PREFIX);
				sbForm.append(BOUNDARY);
				sbForm.append(LINE_END);
				// Every file part uses the field name "file" and type image/pjpeg; the map key is
				// not used.
				sbForm.append("Content-Disposition: form-data; name=\"file\"; filename=\""+ file.getValue().getName() +"\"");
				sbForm.append(LINE_END);
				sbForm.append("Content-Type: image/pjpeg; ");
				sbForm.append(LINE_END);
				sbForm.append(LINE_END);
				
				// Header bytes use the platform default charset, so non-ASCII file names depend on
				// it.
				byte[] head = sbForm.toString().getBytes();
				os2.write(head);
				
				is = new FileInputStream(file.getValue());
				byte[] buffer = new byte[1024];
				int len = 0, allLen = 0;
				while((len = is.read(buffer)) != -1){
					os2.write(buffer,0,len);
					allLen += len;
				}
				// Each file stream closes after copying; if a copy throws, is still points at that
				// file, so the finally block closes it.
				is.close();
				
				os2.write(LINE_END.getBytes());
			}

			// Closing line: "--" + "--form*boundary" + "--" + CRLF, that is
			// "----form*boundary--\r\n".
			byte[] END_DATA = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			os2.write(END_DATA);
			os.flush();
			os.close();
			
			is = urlCon.getInputStream();
			getCookies(config, response, urlCon);
			response.setContent(inputStreamToString(is, config.getCharset()), config.isSave());
			response.setConfig(config);
			urlCon.disconnect(); //断开连接
			
			response.setStatus(1);
			if (response.getContentAsString().length() == 0) {
				response.setStatus(1001);
			}
		} catch (Exception ex) {
			response.setStatus(1001);
			UsualLog.error("=== UsualCommTools === ", ex.getMessage());
		} finally {
			closeConnection(urlCon, os, null, is);
		}
		return response;
	}
	
	/**
	 * 组装提交数据
	 * @param params
	 * @param config
	 * @return
	 */
	private static String constructOutData(LinkedHashMap<String, String> params, CommConfig config) {
		String outData;
		
		StringBuffer dataBuf = new StringBuffer();
		// In this branch params must be non-null; a null map throws NullPointerException.
		if(config.getRequestType() == 4){ // 多部份类型传值
			for(Entry<String, String> entry : params.entrySet()){
				dataBuf.append(PREFIX);
				dataBuf.append(BOUNDARY);
				dataBuf.append(LINE_END);
				// Each part is: delimiter line, disposition with the key, text/plain in the config
				// charset, 8bit, blank line, value, CRLF.
				dataBuf.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
				dataBuf.append("Content-Type: text/plain; charset=" + config.getCharset() + "\r\n");
				dataBuf.append("Content-Transfer-Encoding: 8bit\r\n");
				dataBuf.append("\r\n");
				dataBuf.append(entry.getValue());
				dataBuf.append("\r\n");
			}
			outData = dataBuf.toString();
		} else {
			if (params != null && params.size() > 0) {
				// Exact, case-sensitive match; "application/json; charset=utf-8" with a space
				// falls through to the key=value form.
				if(config.getContentType().equals("application/json;charset=utf-8")){
					outData = JsonTools.object2json(params);
				} else {
					for (Entry<String, String> entry : params.entrySet()) {
						// Keys and values are joined as given, without URL encoding; {a=1,b=2}
						// builds "a=1&b=2&", and the trailing "&" is then cut.
						dataBuf.append(entry.getKey()+"="+entry.getValue()+"&");
					}
					outData = dataBuf.substring(0, dataBuf.length() - 1);
				}
			} else {
				// A null or empty map gives an empty body.
				outData = "";
			}
		}
		return outData;
	}
	
	/**
	 * 关闭所有连接
	 * @param urlCon
	 * @param os
	 * @param dos
	 * @param is
	 */
	private static void closeConnection(HttpURLConnection urlCon, OutputStream os, DataOutputStream dos, InputStream is) {
		// Closes in order; the first exception skips the rest and is only logged. A null urlCon
		// throws here and is caught the same way.
		try {
			if (dos != null) dos.close();
			if (os != null) os.close();
			if (is != null) is.close();
			urlCon.disconnect();
		} catch (Exception ex) {
			UsualLog.error("=== UsualCommTools Final === ", ex.getMessage());
		}
	}
	/**
	 * 读取输入流中的内容，存放到字符串当中
	 * @param in
	 * @param charset
	 * @return
	 * @throws IOException
	 */
	public static String inputStreamToString(InputStream in, String charset) throws IOException {
		StringBuffer out = new StringBuffer();
		
		// readLine strips line breaks, so "a\nb" comes back as "ab"; the reader is not closed
		// here, and the caller closes the stream.
		BufferedReader input = new BufferedReader(new InputStreamReader(in, charset));
		
		String s; 
		while ((s = input.readLine()) != null) {
			out.append(s);
		}
		return out.toString();
	}

	/**
	 * 服务器返回时获得COOKIE
	 * @param config
	 * @param response
	 * @param conn
	 */
	private static void getCookies(CommConfig config, CommResponse response, HttpURLConnection conn) {
		// Each Set-Cookie value is split on ";" and then on "="; every pair, attributes such as "
		// path=/" included, becomes a response cookie. Flags without "=" are skipped, and "t=a=b"
		// stores t as "a".
		if (config.isCookies()) {
			// 得到COOKIE
			Map<String, List<String>> resHeaders = conn.getHeaderFields();
			for(Entry<String, List<String>> entry : resHeaders.entrySet()) {
				String name = entry.getKey();
				// The header map's null key holds the status line, so it is checked before the
				// name comparison.
				if (name != null && name.equalsIgnoreCase("Set-Cookie")) {
					for(String s : entry.getValue()) {
						String tmps[] = s.split(";");
						for (String cookie : tmps) {
							String cooks[] = cookie.split("=");
							if (cooks.length > 1) {
								response.cookie(cooks[0], cooks[1]);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 测试方法
	 * @param args
	 */
	public static void main(String[] args) {
		String servUrl = "http://203.0.113.10:8080/fix";
		String jsonMsg = "{\"operateCode\":\"login\", \"authTxt\":\"<AUTH_TEXT>\", \"name\":\"user@mail.example\", \"passwd\":\"<PASSWORD>\", \"loginAddress\":\"\"}";
		try {
			// Sends the fixed JSON body through the string postData overload and prints the reply,
			// or the stack trace on failure.
			String retData = UsualCommTools.postData(servUrl, jsonMsg);
			System.out.println(retData);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

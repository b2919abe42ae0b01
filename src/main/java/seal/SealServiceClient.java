/*
 * Talks to a seal server over HTTP and reads certificate details from PKCS#12 files.
 * requestSealList and requestSealData each POST a JSON body of URL-encoded values to a fixed path
 * under the given base address. On HTTP 200 they return the response text unparsed. Failures
 * return a JSON string with code -999 for empty input, -998 for another status and -997 for an
 * exception. requestSealListByPfx feeds readCertInfo's serial number and DN into requestSealList.
 */
package seal;

import android.os.StrictMode;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public class SealServiceClient {
	/**
	 *根据证书信息查询分配的印章列表信息
	 *@param ip
	 * 服务器ip
	 */
	public String requestSealList(String ip,String SN,String DN,String userId) {
		JSONObject result = new JSONObject();
		try {
			// Requires ip plus at least one of SN, DN and userId. A null among the others still
			// reaches URLEncoder.encode below, and anything it throws is reported as -997.
			if ((TextUtils.isEmpty(SN)&&TextUtils.isEmpty(DN)&&TextUtils.isEmpty(userId)) 
					|| TextUtils.isEmpty(ip)) {
				result.put("code", -999);
				result.put("message", "空的参数");
				result.put("data", "");
				return result.toString();
			}

			if (!ip.endsWith("/"))
				ip += "/";

			// permitAll replaces the calling thread's StrictMode policy, so the blocking network
			// calls below are not rejected on the main thread. The policy stays in force on that
			// thread after return.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			final String CODE_FORMAT = "UTF-8";
			// 10 000 ms bounds the connect phase and each read.
			final int CONN_TIME = 10 * 1000;
			String addr = "ESS/api/serviceForMobile/getSealList";
			JSONObject cert = new JSONObject();
			// Values are percent-encoded before going into the JSON body. A DN of C=CN, O=Example
			// is sent as C%3DCN%2C+O%3DExample.
			cert.put("keySN", URLEncoder.encode(SN, CODE_FORMAT));
			cert.put("keyDN", URLEncoder.encode(DN, CODE_FORMAT));
			cert.put("userId",URLEncoder.encode(userId, CODE_FORMAT));

			URL url = new URL(ip + addr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONN_TIME);
			conn.setReadTimeout(CONN_TIME);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();
			
			String postData = cert.toString();
			BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
			out.write(postData.getBytes(CODE_FORMAT));
			out.flush();
			out.close();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				
				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				ByteArrayOutputStream outData = new ByteArrayOutputStream();
				// Copies the body in 1024-byte chunks until read returns -1. The finally block
				// closes both streams and disconnects even if a read fails.
				try {
                int len = -1;  
                byte[] buf = new byte[1024];  
                while((len = in.read(buf)) != -1){  
                	outData.write(buf, 0, len);  
                }
				} finally {
				in.close();
				outData.close();
				conn.disconnect();
				}
				byte[] responeData = outData.toByteArray();
				String content = new String(responeData, CODE_FORMAT);
				return content;
			}
			else {
				conn.disconnect();
				result.put("code", -998);
				result.put("message", "服务器访问错误ResponseCode="+responseCode);
				result.put("data", "");
				return result.toString();
			}
		} catch (Exception ex) {
			// put can itself throw JSONException, so it is caught separately and the object is
			// returned with whatever fields were set.
			try {
				result.put("code", -997);
				result.put("message", "exception="+ex.getMessage());
				result.put("data", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result.toString();
		}
	}
	
	/**
	 * Three outcomes: null when readCertInfo fails, an empty string when its JSON lacks SN or DN,
	 * otherwise requestSealList's result with an empty userId.
	 */
	public String requestSealListByPfx(String ip,String pfxPath,String psd)
	{
		String jsonStr = readCertInfo(pfxPath, psd);
		String SN,DN;
		if(!TextUtils.isEmpty(jsonStr))
		{
			try {
				JSONObject json = new JSONObject(jsonStr);
				SN = json.getString("SN");
				DN = json.getString("DN");
				return requestSealList(ip,SN,DN,"");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		return null;
	}
	
	public String requestSealData(String ip,String sealId)
	{
		JSONObject result = new JSONObject();
		try {
			if (TextUtils.isEmpty(ip) 
					|| TextUtils.isEmpty(sealId)) {
				result.put("code", -999);
				result.put("message", "空的参数");
				result.put("data", "");
				return result.toString();
			}
			
			if (!ip.endsWith("/"))
				ip += "/";

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			final String CODE_FORMAT = "UTF-8";
			final int CONN_TIME = 10 * 1000;
			String addr = "ESS/api/serviceForMobile/getSealData";
			JSONObject cert = new JSONObject();
			cert.put("sealId", URLEncoder.encode(sealId, CODE_FORMAT));

			URL url = new URL(ip + addr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONN_TIME);
			conn.setReadTimeout(CONN_TIME);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();
			
			String postData = cert.toString();
			BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());
			out.write(postData.getBytes(CODE_FORMAT));
			out.flush();
			out.close();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				
				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				ByteArrayOutputStream outData = new ByteArrayOutputStream();
				try {
                int len = -1;  
                byte[] buf = new byte[1024];  
                while((len = in.read(buf)) != -1){  
                	outData.write(buf, 0, len);  
                }
				} finally {
				in.close();
				outData.close();
				conn.disconnect();
				}
				byte[] responeData = outData.toByteArray();
				String content = new String(responeData, CODE_FORMAT);
				return content;
			}
			else {
				conn.disconnect();
				result.put("code", -998);
				result.put("message", "服务器访问错误ResponseCode="+responseCode);
				result.put("data", "");
				return result.toString();
			}
		} catch (Exception ex) {
			try {
				result.put("code", -997);
				result.put("message", "exception="+ex.getMessage());
				result.put("data", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result.toString();
		}
	}

	// 读取证书中的SN、DN和CN
	public String readCertInfo(String pfxPath, String psd) {
		// Only the first alias is read. An empty store makes nextElement throw, which, like every
		// failure here, yields null. getName returns the subject in RFC 2253 form, which
		// formatDistinguishedName reverses before the CN is extracted.
		try {
			KeyStore keyStore = KeyStore.getInstance("pkcs12");
			FileInputStream fis = new FileInputStream(pfxPath);
			try {
				keyStore.load(fis, psd.toCharArray());
			} finally {
				fis.close();
			}
			// we are reading just one certificate.
			String keyAlias = keyStore.aliases().nextElement();
			X509Certificate c = null;
			c = (X509Certificate) keyStore.getCertificate(keyAlias);
			// BigInteger.toString(16) gives lowercase hex with no leading zeros.
			String SN = formatSerialNumber(c.getSerialNumber()
					.toString(16));
			String strDN = c.getSubjectX500Principal().getName();
			String DN = formatDistinguishedName(strDN);
			String CN = extractCommonName(DN);
			JSONObject result = new JSONObject();
			result.put("SN", SN);
			result.put("DN", DN);
			result.put("CN", CN);
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uppercases the string and inserts a space after every fourth character except the last, so
	 * 1a2b3c4d5 becomes 1A2B 3C4D 5.
	 */
	private String formatSerialNumber(String str) {
		if (!TextUtils.isEmpty(str)) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length(); i++) {
				char cc = str.charAt(i);
				if (Character.isLowerCase(cc)) // 小写字母转为大写
				{
					char ch = Character.toUpperCase(cc);
					sb.append(ch);
				} else {
					sb.append(cc);
				}

				if ((i + 1) % 4 == 0 && i != str.length() - 1) {
					sb.append(" ");
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	// 将DN格式转为输出格式 "CN=abc,O=Example,OU=Signature,C=CN "
	// 转为"C=CN, OU=Signature, O=Example, CN=abc"
	private String formatDistinguishedName(String str) {
		// Splits on every comma, trims each part and joins the parts in reverse order. The i != 0
		// test keeps a separator off the end.
		if (!TextUtils.isEmpty(str)) {
			StringBuffer result = new StringBuffer();
			String[] temp = str.split(",");
			for (int i = temp.length - 1; i >= 0; i--) {
				result.append(temp[i].trim());
				if (i != 0) {
					result.append(", ");
				}
			}
			return result.toString();
		} else {
			return null;
		}
	}

	// 提取CN
	private String extractCommonName(String str) {
		// Scans parts from last to first and stops at the first one containing CN=. Its value is
		// kept only when splitting on = gives exactly two pieces, so CN=a=b yields an empty
		// string, as does a DN with no CN= part. For example, C=CN, O=Example, CN=abc yields abc.
		if (!TextUtils.isEmpty(str)) {
			String y = "";
			String[] x = str.split(",");
			for (int i = x.length - 1; i >= 0; i--) {
				if (x[i].contains("CN=")) {
					String[] valuearray = x[i].split("=");
					if (valuearray.length == 2) {
						y = valuearray[1].trim();
					}
					break;
				}
			}
			return y;
		} else {
			return null;
		}
	}

}

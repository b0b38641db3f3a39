// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the app's servers (not part of the app): one payment-gateway request as the app
 * sends it, form fields arg0 (header "code|appfrom|version|ip|") and arg1 (an XML or JSON
 * envelope: VerifyParameter, PayPlatRequestParameter with CTRL-INFO and PARAMETERS).
 */
final class GatewayRequest {

	final boolean json;
	final String header;
	final String body;
	/** The service code: the header's first field, else CTRL-INFO WEBSVRCODE. */
	final String code;
	final Map<String, String> verify = new LinkedHashMap<String, String>();
	final Map<String, String> ctrl = new LinkedHashMap<String, String>();
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The XML PARAMETERS element (null for JSON), for parameters holding XML of their own. */
	private Element parameterElement;
	/** The text the SIGN covers (before "<KEY>token</KEY>" is appended). */
	final String signedText;
	/**
	 * INF05002's REQUESTXML: the calling app's order packet, which the app splices in raw with its
	 * last ">" replaced by "]]>><![CDATA[ " (service2/PayPluginRequestBuilder); restored here.
	 */
	private String requestXml = "";
	private static final String SPLICE = "]]>><![CDATA[ ";

	GatewayRequest(boolean json, String header, String body) throws Exception {
		this.json = json;
		this.header = header == null ? "" : header;
		this.body = body == null ? "" : body;
		if (json) {
			readJson();
			signedText = "{\"PayPlatRequestParameter\":" + rawJsonValue(this.body, "\"PayPlatRequestParameter\"") + "}";
		} else {
			readXml(cutRequestXml(this.body));
			int start = this.body.indexOf("<PayPlatRequestParameter");
			int end = this.body.lastIndexOf("</PayPlatRequestParameter>");
			signedText = start < 0 || end < 0 ? "" : this.body.substring(start, end + "</PayPlatRequestParameter>".length());
		}
		String first = this.header.split("\\|", -1)[0].trim();
		code = first.length() > 0 ? first : nz(ctrl.get("WEBSVRCODE"));
	}

	String param(String key) {
		return nz(params.get(key));
	}

	/** The text of the first element named tag inside the parameter named parameter ("" if none). */
	String descendant(String parameter, String tag) {
		if ("REQUESTXML".equals(parameter)) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(requestXml);
			return m.find() ? m.group(1).trim() : "";
		}
		Element holder = parameterElement == null ? null : first(parameterElement, parameter);
		Element found = holder == null ? null : first(holder, tag);
		return found == null ? "" : found.getTextContent().trim();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	/** The body with a REQUESTXML element's raw content kept aside (in requestXml) and left out. */
	private String cutRequestXml(String xml) {
		int open = xml.indexOf("<REQUESTXML>");
		int close = xml.lastIndexOf("</REQUESTXML>");
		if (open < 0 || close < open) {
			return xml;
		}
		String raw = xml.substring(open + "<REQUESTXML>".length(), close);
		requestXml = raw.endsWith(SPLICE) ? raw.substring(0, raw.length() - SPLICE.length()) + ">" : raw;
		return xml.substring(0, open) + "<REQUESTXML/>" + xml.substring(close + "</REQUESTXML>".length());
	}

	private void readXml(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		Element root = doc.getDocumentElement();
		Element verifyElement = first(root, "VerifyParameter");
		if (verifyElement != null) {
			children(verifyElement, verify);
		}
		Element ctrlElement = first(root, "CTRL-INFO");
		if (ctrlElement != null) {
			NamedNodeMap attrs = ctrlElement.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				ctrl.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			}
			children(ctrlElement, ctrl);
		}
		Element paramElement = first(root, "PARAMETERS");
		parameterElement = paramElement;
		if (paramElement != null) {
			children(paramElement, params);
		}
	}

	private static Element first(Element root, String name) {
		NodeList list = root.getElementsByTagName(name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static void children(Element parent, Map<String, String> into) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				into.put(n.getNodeName(), n.getTextContent());
			}
		}
	}

	private void readJson() {
		JsonObject request = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("Request");
		flat(request.getAsJsonObject("VerifyParameter"), verify);
		JsonObject platform = request.getAsJsonObject("PayPlatRequestParameter");
		if (platform != null) {
			flat(platform.getAsJsonObject("CTRL-INFO"), ctrl);
			flat(platform.getAsJsonObject("PARAMETERS"), params);
		}
	}

	private static void flat(JsonObject object, Map<String, String> into) {
		if (object == null) {
			return;
		}
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			JsonElement v = e.getValue();
			into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
		}
	}

	/** The raw text of the JSON value after the given key, exactly as sent. */
	static String rawJsonValue(String text, String quotedKey) {
		int at = text.indexOf(quotedKey);
		if (at < 0) {
			return "";
		}
		int start = text.indexOf('{', at + quotedKey.length());
		int depth = 0;
		boolean inString = false;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return text.substring(start, i + 1);
			}
		}
		return "";
	}
}

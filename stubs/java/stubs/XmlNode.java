// Stand-in for the app's servers (not part of the app): see README, "Server stand-in".
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers (not part of the app): one element of an XML reply, with
 * attributes, text or child elements, written compactly (no whitespace between tags, which the
 * app's pull parsers rely on).
 */
final class XmlNode {

	final String name;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();
	final List<XmlNode> children = new ArrayList<XmlNode>();
	String text;

	XmlNode(String name) {
		this.name = name;
	}

	XmlNode attr(String key, Object value) {
		attributes.put(key, value == null ? "" : String.valueOf(value));
		return this;
	}

	/** Adds a child element holding text and returns this node. */
	XmlNode text(String child, Object value) {
		XmlNode node = new XmlNode(child);
		node.text = value == null ? "" : String.valueOf(value);
		children.add(node);
		return this;
	}

	/** Adds and returns a child element. */
	XmlNode child(String child) {
		XmlNode node = new XmlNode(child);
		children.add(node);
		return node;
	}

	void write(StringBuilder out) {
		out.append('<').append(name);
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			out.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
		}
		if (children.isEmpty() && (text == null || text.isEmpty())) {
			out.append("/>");
			return;
		}
		out.append('>');
		if (text != null) {
			out.append(escape(text));
		}
		for (XmlNode c : children) {
			c.write(out);
		}
		out.append("</").append(name).append('>');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

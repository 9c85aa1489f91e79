/*
 * Converts between a flat Map and a one-level XML document; mapToXml always roots it at xml, while
 * xmlToMap accepts any root.
 */
package com.evvitor.aibaopos.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 平铺 XML（&lt;xml&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/xml&gt;）与 Map 互转
 */
public class XmlUtil {

    public static String mapToXml(Map<String, String> map, String charset) throws Exception {
        // charset only names the encoding in the declaration, so the caller must encode the
        // returned String with that same charset.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + charset + "\" standalone=\"yes\"?><xml>");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Only values are escaped, and a null value becomes an empty element. Keys go in raw,
            // in the map's iteration order.
            value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            xml.append("<").append(entry.getKey()).append(">").append(value)
                    .append("</").append(entry.getKey()).append(">");
        }
        return xml.append("</xml>").toString();
    }

    public static Map<String, String> xmlToMap(String xml, String charset) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        // Leading whitespace is trimmed because an XML declaration must be the document's first
        // characters.
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(charset)));
        Map<String, String> map = new HashMap<>();
        NodeList nodes = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only direct children of the root are read, and text nodes between them are skipped.
            // A repeated name keeps its last value.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }
}

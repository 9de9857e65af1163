/*
 * Loads an XML config from the app's assets once, at construction, and turns parts of it into
 * collections. The root is parsed as plain XML first, then as Base64-encoded XML if that fails,
 * and stays null if both attempts fail. Each public parse method searches the stored root by tag
 * name and keeps only element nodes. It then returns a flat tag-to-text map, a nested map built by
 * recursion, or a raw element list.
 */
package com.game.mix.sdk.utils.parser;

import android.util.Base64;

import androidx.collection.ArrayMap;

import com.game.mix.sdk.define.XmlConfigDefine;
import com.game.mix.sdk.utils.platform.ActivityTool;
import com.game.mix.sdk.utils.tools.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlParser
{
  private String filePath;
  /**
   * Set once by the constructor. It is null when the asset could not be opened or parsed either
   * way, and then the lookups below get a null list.
   */
  private Element rootElement = null;

  public DomXmlParser(String filePath)
  {
    this.filePath = filePath;
    this.rootElement = getXmlRootElement();
  }

  private Element getXmlRootElement() {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Element documentElement = null;
    InputStream assetStream = null;
    try {
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Reads through ActivityTool, so an Activity must already be registered there when the
      // constructor runs.
      assetStream = ActivityTool.getAssetManager().open(this.filePath);
      documentElement = builder.parse(assetStream).getDocumentElement();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (assetStream != null) {
        try {
          assetStream.close();
        }
        catch (IOException e)
        {
        }
      }
    }

    // Plain parsing failed: the asset may hold Base64-encoded XML
    if (documentElement == null)
    {
      InputStream encodedStream = null;
      InputStream decodedStream = null;
      try {
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The asset is opened again because the first stream was already read and closed in the
        // finally block above.
        encodedStream = ActivityTool.getAssetManager().open(this.filePath);
        // Android's Base64.decode throws IllegalArgumentException on malformed input; that type is
        // not among the catches here, so it propagates out of the constructor.
        byte[] decoded = Base64.decode(Utils.InputStreamToByte(encodedStream), Base64.DEFAULT);
        // The decoded bytes go to a String and back to bytes with the platform default charset
        // before parsing.
        String xml = new String(decoded);
        decodedStream = new ByteArrayInputStream(xml.getBytes());
        documentElement = builder.parse(decodedStream).getDocumentElement();
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (SAXException e) {
        e.printStackTrace();
      } finally {
        if (decodedStream != null) {
          try {
            decodedStream.close();
          }
          catch (IOException e)
          {
          }
        }
        if (encodedStream != null)
          try {
            encodedStream.close();
          }
          catch (IOException e)
          {
          }
      }
    }

    return documentElement;
  }

  private ArrayList filterElementNodeFromNodeList(NodeList nodeList)
  {
    ArrayList elements = new ArrayList();
    // Drops text, comment and other non-element nodes, such as the whitespace between tags.
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element)node;
        elements.add(element);
      }
    }

    return elements;
  }

  private ArrayList getChildElementNodes(Element element, String tagName) {
    ArrayList elements = null;
    if (element != null) {
      // getElementsByTagName matches descendants at any depth, not only direct children, in
      // document order.
      NodeList nodeList = element.getElementsByTagName(tagName);
      elements = filterElementNodeFromNodeList(nodeList);
    }
    return elements;
  }

  private ArrayList getElementNodesFromRoot(String tagName) {
    ArrayList elements = getChildElementNodes(this.rootElement, tagName);
    return elements;
  }

  /**
   * Uses direct children only, and a repeated tag overwrites the earlier entry. For
   * <common><appId>12</appId><ch>a</ch></common> the result is {appId=12, ch=a}.
   */
  private ArrayMap<String, String> getElementChildNodesKV(Element element) {
    NodeList nodeList = element.getChildNodes();
    ArrayList elements = filterElementNodeFromNodeList(nodeList);
    ArrayMap map = new ArrayMap();
    Iterator iterator = elements.iterator();
    while (iterator.hasNext()) {
      Element child = (Element)iterator.next();
      String key = child.getTagName();
      String value = child.getTextContent();
      map.put(key, value);
    }
    return map;
  }

  /**
   * The key comes from the name attribute when present, else the tag name. An element with no
   * element children maps to its text; otherwise it maps to a nested map built by recursion.
   * Elements with no child nodes at all, like <x/>, are left out, and duplicate keys overwrite.
   * Example: <module name="pay"><key>k1</key></module> gives {pay={key=k1}}.
   */
  private ArrayMap NodeRecursion(ArrayList<Element> elements) {
    ArrayMap map = new ArrayMap();
    Iterator iterator = elements.iterator();
    while (iterator.hasNext()) {
      Element element = (Element)iterator.next();
      String key;
      if (element.hasAttribute("name"))
        key = element.getAttribute("name");
      else {
        key = element.getTagName();
      }
      if (element.hasChildNodes()) {
        NodeList nodeList = element.getChildNodes();
        ArrayList children = filterElementNodeFromNodeList(nodeList);
        if (children.size() == 0) {
          String text = element.getTextContent();
          map.put(key, text);
        } else {
          ArrayMap childMap = NodeRecursion(children);
          map.put(key, childMap);
        }
      }
    }

    return map;
  }

  private ArrayMap nodeRecursionByNodeName(String tagName) {
    // Matching is at any depth, so nested elements with the same tag also appear at the top level
    // of the result.
    ArrayList elements = getElementNodesFromRoot(tagName);
    ArrayMap map = NodeRecursion(elements);
    return map;
  }

  private ArrayList<Element> sameTagNameChildListInElement(String parentTagName, String childTagName) {
    ArrayList parents = getElementNodesFromRoot(parentTagName);
    // Only the first matching parent is used; get(0) throws IndexOutOfBoundsException when the
    // parent tag is absent.
    Element parent = (Element)parents.get(0);
    ArrayList children = getChildElementNodes(parent, childTagName);
    return children;
  }

  public ArrayMap parseCommons() {
    ArrayList elements = getElementNodesFromRoot(XmlConfigDefine.ELEMENT_COMMON);
    // The same first-match rule applies: the common element must exist, or get(0) throws.
    Element element = (Element)elements.get(0);
    ArrayMap map = getElementChildNodesKV(element);
    return map;
  }

  public ArrayMap parseModules() {
    ArrayMap map = nodeRecursionByNodeName(XmlConfigDefine.ELEMENT_MODULE);
    return map;
  }

  public ArrayList<Element> parsePayments() {
    // Returns the item elements unconverted, leaving the reading of attributes and text to the
    // caller.
    ArrayList elements = sameTagNameChildListInElement(XmlConfigDefine.ELEMENT_PAYMENTS, XmlConfigDefine.PRODUCTS_ITEM);
    return elements;
  }
}

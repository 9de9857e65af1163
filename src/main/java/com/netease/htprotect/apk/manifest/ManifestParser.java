/*
 * Re-parses the decoded manifest text with the JDK DOM parser and sorts the direct children of
 * each application element into four lists by tag. Each entry is built from its name, exported,
 * process and permission attributes. All parsing happens in the constructor, so the lists are
 * complete once the object exists; the components object passed in is only stored.
 */
package com.netease.htprotect.apk.manifest;

import com.netease.htprotect.apk.exception.ManifestException;
import com.netease.htprotect.apk.utils.XmlAttrs;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Androidmanifest文件解析
 */
public final class ManifestParser {

    public final List activities = new ArrayList<>();
    public final List receivers = new ArrayList<>();
    public final List services = new ArrayList<>();
    public final List providers = new ArrayList<>();

    public final ManifestComponents visitor;
    public final String manifestXml;

    /**
     * Any failure while parsing surfaces from the constructor as a ManifestException.
     */
    public ManifestParser(ManifestComponents visitor, String manifestXml) throws ManifestException {
        this.visitor = visitor;
        this.manifestXml = manifestXml;
        parseManifest();
    }

    /**
     * Boolean.parseBoolean yields true only for the text "true" in any case, so a missing or other
     * exported value becomes false.
     */
    private static ComponentInfo parseComponent(Node node, int type) {
        ComponentInfo.Builder builder = new ComponentInfo.Builder(type);
        NamedNodeMap attrs = node.getAttributes();
        builder.setName(XmlAttrs.getAttr(attrs, "android:name"));
        builder.setExported(Boolean.parseBoolean(XmlAttrs.getAttr(attrs, "android:exported")));
        builder.setProcess(XmlAttrs.getAttr(attrs, "android:process"));
        builder.setPermission(XmlAttrs.getAttr(attrs, "android:permission"));
        return new ComponentInfo(builder);
    }

    /**
     * Order is activities, services, receivers, then providers, regardless of the order in the
     * document.
     */
    private List allComponents() {
        List comps = new ArrayList<>();
        comps.addAll(activities);
        comps.addAll(services);
        comps.addAll(receivers);
        comps.addAll(providers);
        return comps;
    }

    private void parseManifest() throws ManifestException {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document xmlDoc = builder.parse(new ByteArrayInputStream(manifestXml.getBytes("UTF-8")));
            // Only the first manifest element is read; if there is none, item(0) is null and the
            // next call throws, which is wrapped below.
            Node manifest = xmlDoc.getElementsByTagName("manifest").item(0);

            NodeList appNodes = manifest.getChildNodes();
            int size = appNodes.getLength();
            for (int i = 0; i < size; i++) {
                Node appNode = appNodes.item(i);
                // Text and comment nodes between elements fail this name check and are skipped
                // too.
                if (!appNode.getNodeName().equals("application")) {
                    continue;
                }

                NodeList nodes = appNode.getChildNodes();

                int len = nodes.getLength();
                for (int j = 0; j < len; j++) {
                    final Node node = nodes.item(j);
                    // component type codes: 1 activity, 2 service, 3 provider, 4 receiver
                    switch (node.getNodeName()) {
                        // An activity-alias is recorded as an activity with type code 1.
                        case "activity-alias":
                        case "activity":
                            activities.add(parseComponent(node, 1));
                            break;
                        case "service":
                            services.add(parseComponent(node, 2));
                            break;
                        case "provider":
                            providers.add(parseComponent(node, 3));
                            break;
                        case "receiver":
                            receivers.add(parseComponent(node, 4));
                            // Other tags such as meta-data or uses-library match no case and are
                            // ignored.
                            break;
                    }
                }
            }
        } catch (Exception e) {
            throw new ManifestException("Error parsing AndroidManifest.xml", e);
        }
    }

}

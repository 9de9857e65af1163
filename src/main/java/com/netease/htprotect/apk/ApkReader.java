/*
 * Opens an APK as a zip archive and lazily decodes its binary AndroidManifest.xml and
 * resources.arsc entries. The resource table is always loaded before the manifest so the entry
 * parser can resolve resource references while decoding. A single manifest pass feeds one
 * dispatcher that fills both a text collector and a component collector. Results are kept in
 * fields and reparsed only while the cached field is still null, and the zip stays open for every
 * read until close is called.
 */
package com.netease.htprotect.apk;

import com.netease.htprotect.apk.exception.ManifestException;
import com.netease.htprotect.apk.manifest.ManifestComponents;
import com.netease.htprotect.apk.manifest.ManifestParser;
import com.netease.htprotect.apk.struct.resource.ResourceTable;
import com.netease.htprotect.apk.parser.ResourceEntryParser;
import com.netease.htprotect.apk.parser.ResourceTableParser;
import com.netease.htprotect.apk.parser.ManifestVisitor;
import com.netease.htprotect.apk.parser.ManifestDispatcher;
import com.netease.htprotect.apk.parser.ManifestTextCollector;
import com.netease.htprotect.apk.parser.ComponentCollector;
import com.netease.htprotect.apk.utils.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * apk文件解析
 */
public final class ApkReader implements Closeable {
  private static final Locale DEFAULT_LOCALE = Locale.CHINA;

  private final ZipFile zipFile;
  private Locale locale = DEFAULT_LOCALE;
  private ResourceTable resourceTable;
  private String manifestXml;
  private ManifestParser parsedApk;
  private ManifestComponents components;
  private Set resourceSet;

  /**
   * Wraps the checked IOException in the unchecked ApkException, so open needs no throws clause.
   */
  private ApkReader(File file) throws ApkException {
    try {
      zipFile = new ZipFile(file);
    } catch (IOException e) {
      throw new ApkException(String.format("Invalid APK: %s", file.getAbsolutePath()), e);
    }
  }

  /**
   * Opens an APK file.
   */
  public static ApkReader open(String file) {
    return new ApkReader(new File(file));
  }

  private void parseEntry(String name, ManifestVisitor visitor) throws IOException {
    ZipEntry entry = zipFile.getEntry(name);
    // A missing entry returns without calling the visitor; for the manifest this leaves the
    // collected text null, which parseManifest then reports.
    if (entry == null) return;
    // parseResources never leaves resourceTable null, so this runs only on the first entry read.
    if (resourceTable == null) parseResources();
    byte[] data = StreamUtils.readAll(zipFile.getInputStream(entry));
    ResourceEntryParser parser = new ResourceEntryParser(ByteBuffer.wrap(data), resourceTable);
    parser.setLocale(locale);
    // The visitor is attached before parse so it receives every decoded event.
    parser.accept(visitor);
    parser.parse();
  }

  private void setLocale(Locale locale) {
    // Null-safe comparison: the caches are cleared only when the locale really changes, because
    // decoded manifest values depend on the locale given to the entry parser; the resource table
    // is not locale-bound and is kept.
    if (this.locale == null ? locale != null : !this.locale.equals(locale)) {
      this.locale = locale;
      manifestXml = null;
      components = null;
    }
  }

  private void ensureManifest() throws IOException {
    if (manifestXml == null) parseManifest();
  }

  private Set ensureResourceSet() throws IOException {
    if (resourceSet == null) parseResources();
    return resourceSet;
  }

  private void parseManifest() throws IOException {
    final ManifestTextCollector textCollector = new ManifestTextCollector();
    final ComponentCollector componentCollector = new ComponentCollector();
    // The dispatcher forwards each event to both collectors, so one decoding pass yields the XML
    // text and the component list.
    parseEntry("AndroidManifest.xml", new ManifestDispatcher(textCollector, componentCollector));
    manifestXml = textCollector.getText();
    if (manifestXml == null) {
      throw new ManifestException("manifest xml not exists");
    }
    // Components are collected only after the text check passes, so a failed manifest leaves
    // components null and the next call retries.
    components = componentCollector.collect();
  }

  private void parseResources() throws IOException {
    ZipEntry arsc = zipFile.getEntry("resources.arsc");

    if (arsc == null) {
      resourceTable = new ResourceTable();
      // Without a resources.arsc the reader continues with an empty table and set instead of
      // failing.
      resourceSet = Collections.emptySet();
    } else {
      resourceTable = new ResourceTable();
      // Empty defaults are assigned before reading, so if reading or parsing throws, the fields
      // already hold an empty table and set and later calls do not retry.
      resourceSet = Collections.emptySet();
      byte[] data = StreamUtils.readAll(zipFile.getInputStream(arsc));
      ResourceTableParser parser = new ResourceTableParser(ByteBuffer.wrap(data));
      parser.parse();
      resourceTable = parser.getTable();
      resourceSet = parser.getResourceSet();
    }
  }

  /**
   * Parses the manifest's components.
   */
  public final ManifestParser getParsedApk() throws IOException, ParseException {
    if (parsedApk == null) {
      // Java evaluates arguments left to right, so getComponents fills manifestXml before that
      // field is read for the second argument.
      parsedApk = new ManifestParser(getComponents(), manifestXml);
    }
    return parsedApk;
  }

  /**
   * Gets application's components.
   */
  public final ManifestComponents getComponents() throws IOException {
    if (components == null) ensureManifest();
    return components;
  }

  // getters
  private Locale getLocale() {
    return locale;
  }

  /**
   * Closes the APK file.
   */
  @Override
  public final void close() {
    // Close errors are ignored, so close never throws.
    resourceTable = null;
    try {
      zipFile.close();
    } catch (Exception e) {
      // ignored
    }
  }

  public static final class ApkException extends RuntimeException {
    public ApkException(String message, Throwable throwable) {
      super(message, throwable);
    }
  }
}

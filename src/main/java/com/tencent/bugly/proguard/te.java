package com.tencent.bugly.proguard;

import java.io.IOException;

public interface te {
  // Compresses the given bytes.
  byte[] l(byte[] data) throws IOException;
  
  // Decompresses the given bytes.
  byte[] m(byte[] data) throws IOException;
}

// Stand-in for outside code: the old JPEG codec package that the library was written against.
// Only what the library calls, writing real JPEG files through javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}

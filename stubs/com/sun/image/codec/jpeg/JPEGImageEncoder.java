// Stand-in for outside code: the old JPEG codec package that the library was written against.
// Only what the library calls, writing real JPEG files through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {

	private OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	// Writes the image as a JPEG to the stream, which stays open
	public void encode(BufferedImage image) throws IOException {
		// JPEG holds colour without alpha: draw any other kind of image onto such a one first
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		rgb.createGraphics().drawImage(image, 0, 0, null);
		ImageIO.write(rgb, "jpg", out);
	}
}

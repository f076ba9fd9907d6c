// Part of the API stand-in: pictures of the old generation by file id (AppConfig.getImageURL, used for image
// messages and favorites): file/image?fileid=..&thumbnail=true|false serves an upload kept by api/upload; the
// thumbnail is the picture scaled down to THUMB pixels on its longer side (PNG), the full size the stored bytes.
// An unknown id is 404, a thumbnail of something that is no picture 415.
// It also stands in for the document renderer behind a shared document's page (AppConfig.getShareFileURL,
// m/file/share?fileid=..): it renders nothing, a stored file's page is a plain blank page (white PNG, A4 at 72 dpi).
package stubs.apiserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubs.apiserver.ApiServer.Reply;

final class OldFileRoutes {

    static final int THUMB = 200;

    private OldFileRoutes() {
    }

    static void register(ApiServer s, Store store) {
        s.route("file/image", r -> {
            String id = r.p("fileid");
            byte[] data = store.file(id);
            if (data == null) return Reply.status(404, "no such file");
            if (!"true".equals(r.p("thumbnail"))) return Reply.bytes(store.fileType(id), data);
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return Reply.status(415, "not a picture");
            double scale = Math.min(1.0, (double) THUMB / Math.max(img.getWidth(), img.getHeight()));
            int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
        s.route("m/file/share", r -> {
            if (store.file(r.p("fileid")) == null) return Reply.status(404, "no such file");
            System.setProperty("java.awt.headless", "true");
            BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(page, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }
}

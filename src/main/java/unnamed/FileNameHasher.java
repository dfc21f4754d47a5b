package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.renvozo.library.util.MD5Tool;

/** Disk cache file name of an image uri: the MD5 of the uri. */
public class FileNameHasher implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return MD5Tool.getMD5(imageUri);
    }
}

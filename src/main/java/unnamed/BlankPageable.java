package unnamed;

// One blank page, as the library's other copy makes it
public class BlankPageable extends com.pridarel.j2printerworks.BlankPageable {
}

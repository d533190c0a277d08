/* Stands for Play services' Feature under its obfuscated name, and hands on to it. */
package unnamed;

import com.google.android.gms.common.Feature;

public class m80 extends Feature {
  public m80(String name, long version) {
    super(name, version);
  }
}

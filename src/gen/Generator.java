/*
 * Describes a greenDAO schema with one serializable SleepItem entity and writes the generated
 * model and DAO sources under the folder given as the first argument. The entity gets an id column
 * plus string, int and long columns, and the int and long columns are marked not null.
 */
import java.io.File;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** Builds the greenDAO classes of the sleep records into the folder named by args[0]. */
public class Generator {
    public static void main(String[] args) throws Exception {
        // Schema version 1, with the entity classes in a model package and the DAO classes in the
        // package set on the next line.
        Schema schema = new Schema(1, "com.veldatia.sleepb.database.model");
        schema.setDefaultJavaPackageDao("com.veldatia.sleepb.database");
        Entity item = schema.addEntity("SleepItem");
        item.implementsSerializable();
        item.addIdProperty();
        item.addStringProperty("start_on");
        item.addStringProperty("end_on");
        item.addStringProperty("value");
        item.addIntProperty("graphic").notNull();
        item.addIntProperty("graphic_index").notNull();
        item.addIntProperty("quantity").notNull();
        item.addStringProperty("belong");
        item.addLongProperty("timestamp").notNull();
        // Creates the output folder first; with no argument, args[0] throws before any file is
        // written.
        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}

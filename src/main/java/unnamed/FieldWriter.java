/*
 * Declares writers that take a field tag or field number with its value.
 */
package unnamed;

public interface FieldWriter {
    void writeField(int tag, Object value);

    void writeMessageSetItem(int fieldNumber, Object value);
}

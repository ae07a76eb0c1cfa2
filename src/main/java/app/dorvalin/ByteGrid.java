package app.dorvalin;

/**
 * A fixed-size two-dimensional grid of byte cells, addressed as (x, y).
 */
public final class ByteGrid {
    /**
     * Backing array [y][x] of byte cells.
     */
    public final byte[][] cells;

    /**
     * Width of the grid (number of columns).
     */
    public final int width;

    /**
     * Height of the grid (number of rows).
     */
    public final int height;

    /**
     * Create a grid of the given size, initialized to 0.
     */
    public ByteGrid(int width, int height) {
        // Rows come first, so cells is indexed [y][x]. Coordinates are not checked, and
        // out-of-range values throw ArrayIndexOutOfBoundsException.
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    /**
     * Get the byte value at (x, y).
     */
    public byte get(int x, int y) {
        return cells[y][x];
    }

    /**
     * Set the byte value at (x, y).
     */
    public void set(int x, int y, int value) {
        // Only the low 8 bits are kept. For example, 257 is stored as 1, and 255 reads back as -1.
        cells[y][x] = (byte) value;
    }

    /**
     * Convenience: set a cell to 0 (false) or 1 (true).
     */
    public void setFlag(int x, int y, boolean alive) {
        cells[y][x] = (byte) (alive ? 1 : 0);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(width * 2 * height + 2);
        for (int y = 0; y < height; y++) {
            final byte[] row = cells[y];
            for (int x = 0; x < width; x++) {
                final byte v = row[x];
                // Each cell prints as two characters. Values other than 0 and 1 print as blanks.
                sb.append(v == 0 ? " 0" : v == 1 ? " 1" : "  ");
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}

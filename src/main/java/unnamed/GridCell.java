/*
 * Immutable grid-cell key whose equals and hashCode use only row and column, so it can key a
 * HashMap of clusters.
 */
package unnamed;

final class GridCell
{
  private final int column;
  private final int reserved;
  private final int row;
  
  public GridCell(int row, int column)
  {
    this.reserved = 0;
    this.row = row;
    this.column = column;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if ((other == null) || (getClass() != other.getClass())) {
      return false;
    }
    GridCell cell = (GridCell)other;
    if (this.row != cell.row) {
      return false;
    }
    return this.column == cell.column;
  }
  
  @Override
  public final int hashCode()
  {
    // Standard 31-based combination: row 2, column 5 gives 2 * 31 + 5 = 67.
    return (0X0 + this.row) * 31 + this.column;
  }
}

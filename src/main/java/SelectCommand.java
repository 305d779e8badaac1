/**
 * A screen that acts on its highlighted option when it is selected.
 */
public interface SelectCommand
{
	public void selectCommand();
}

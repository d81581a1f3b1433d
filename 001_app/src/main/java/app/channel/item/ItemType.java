package app.channel.item;

/** The kinds of row ChannelListPresenter draws. */
public enum ItemType {
    TYPE_definition, TYPE_region, TYPE_hideGroup
}
